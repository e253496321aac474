package com.torbezo.mixin;

import com.torbezo.accessorybox.client.ExtraSlotsToggle;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraftforge.client.GuiIngameForge;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shifts the potion-effect HUD to the left when the extra-slot panel is visible.
 *
 * <p>Applied to {@code GuiIngameForge.renderPotionIcons(ScaledResolution)}
 * via a matrix push and translate in the HEAD inject, undone in the RETURN
 * inject. Only active when the {@code GuiPlayerExpanded} (Baubles expanded
 * inventory) screen is open and the extra-slot toggle is enabled.</p>
 */
@Mixin(GuiIngameForge.class)
public class MixinPotionHud {

    /** Pixels the potion icons are shifted left while the offset is active. */
    private static final int OFFSET_X = -28;

    /** Cached class reference (null = baubles not installed). */
    private static Class<?> guiPlayerExpandedClass;
    /**
     * Set even when the lookup fails, so a missing class is cached as null and Class.forName is
     * not retried.
     */
    private static boolean classLookupDone = false;

    /**
     * Resolve {@code baubles.client.gui.GuiPlayerExpanded} on first call.
     * Cached for the session so that repeated calls are cheap.
     */
    private static Class<?> getGuiPlayerExpandedClass() {
        if (!classLookupDone) {
            try {
                // Looked up by name so an absent class yields null instead of a load error.
                guiPlayerExpandedClass = Class.forName("baubles.client.gui.GuiPlayerExpanded");
            } catch (ClassNotFoundException e) {
                // Baubles not installed
            }
            classLookupDone = true;
        }
        return guiPlayerExpandedClass;
    }

    /**
     * Returns {@code true} when the current screen is GuiPlayerExpanded
     * AND the extra-slot toggle is active.
     */
    private boolean shouldOffset() {
        try {
            Minecraft mc = Minecraft.func_71410_x();
            Class<?> clazz = getGuiPlayerExpandedClass();
            // When field_71462_r is null, isInstance returns false, so there is no offset.
            return clazz != null && clazz.isInstance(mc.field_71462_r)
                    && ExtraSlotsToggle.isVisible();
        } catch (Throwable ignored) {
            // Any failure disables the offset.
            return false;
        }
    }

    @Inject(method = "renderPotionIcons", at = @At("HEAD"), remap = false)
    private void onRenderPotionStart(ScaledResolution resolution, CallbackInfo ci) {
        // shouldOffset() is evaluated again at RETURN; push and pop pair up only if it gives the
        // same answer both times, so the screen and toggle must not change in between.
        if (shouldOffset()) {
            // Push the matrix, then translate along X
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b((float) OFFSET_X, 0.0f, 0.0f);
        }
    }

    @Inject(method = "renderPotionIcons", at = @At("RETURN"), remap = false)
    private void onRenderPotionEnd(ScaledResolution resolution, CallbackInfo ci) {
        if (shouldOffset()) {
            // Pop the matrix pushed at HEAD
            GlStateManager.func_179121_F();
        }
    }
}

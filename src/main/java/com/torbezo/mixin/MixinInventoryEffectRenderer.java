package com.torbezo.mixin;

import com.torbezo.accessorybox.client.ExtraSlotsToggle;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.InventoryEffectRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shifts the rendering of {@code func_147044_g} to the left while the
 * extra-slot toggle is active.
 *
 * <p>The GL translate is applied in the HEAD inject and reversed in the RETURN
 * inject.</p>
 */
@Mixin(InventoryEffectRenderer.class)
public class MixinInventoryEffectRenderer {

    /** Number of pixels the rendering is shifted left while the extra slots are visible. */
    private static final int OFFSET_X = -18;

    @Inject(method = "func_147044_g", at = @At("HEAD"))
    private void onDrawStart(CallbackInfo ci) {
        // isVisible() is read again at RETURN; push and pop stay paired only if it gives the same
        // answer both times.
        if (ExtraSlotsToggle.isVisible()) {
            // Pushing first lets the RETURN hook undo the 18-pixel left shift with a single pop.
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b((float) OFFSET_X, 0.0f, 0.0f);
        }
    }

    @Inject(method = "func_147044_g", at = @At("RETURN"))
    private void onDrawEnd(CallbackInfo ci) {
        if (ExtraSlotsToggle.isVisible()) {
            GlStateManager.func_179121_F();
        }
    }
}

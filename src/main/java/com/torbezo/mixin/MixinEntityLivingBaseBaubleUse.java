package com.torbezo.mixin;

import com.torbezo.compat.BaubleUseRegistry;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into {@link EntityLivingBase} to let items equipped in bauble slots be
 * used like held items.
 * <p>
 * Minecraft's "use item" system is built around the held item (main/off hand).
 * This mixin hooks:
 * <ul>
 *   <li>{@link EntityLivingBase#setActiveHand(EnumHand)} and
 *       {@link EntityLivingBase#updateActiveHand()} — while either runs and
 *       the entity has an active bauble registered in {@link BaubleUseRegistry},
 *       a flag is set so {@code getHeldItem} calls return the bauble.</li>
 *   <li>{@link EntityLivingBase#getHeldItem(EnumHand)} — returns the active
 *       bauble item when the flag is set and the queried hand is MAIN_HAND.</li>
 * </ul>
 * <p>
 * The flag is cleared when either hooked method returns.
 */
@Mixin(value = EntityLivingBase.class, remap = false)
public abstract class MixinEntityLivingBaseBaubleUse {

    /**
     * Whether the current thread is inside {@code setActiveHand} or
     * {@code updateActiveHand} for an entity with an active bauble.
     */
    private static final ThreadLocal<Boolean> IN_ACTIVE_HAND_CHAIN = ThreadLocal.<Boolean>withInitial(() -> false);

    // ── setActiveHand: detect when an active bauble is in use ──

    /**
     * At the HEAD of {@code setActiveHand}, set {@code IN_ACTIVE_HAND_CHAIN=true}
     * if the entity has an active bauble.
     */
    @Inject(method = {"setActiveHand", "func_184598_c"}, at = @At("HEAD"), remap = false)
    private void onSetActiveHandStart(EnumHand hand, CallbackInfo ci) {
        // The flag is set only for an entity with an active bauble; otherwise it keeps its current
        // value.
        if (BaubleUseRegistry.getActiveBauble((EntityLivingBase)(Object)this) != null) {
            IN_ACTIVE_HAND_CHAIN.set(true);
        }
    }

    /**
     * At the RETURN of {@code setActiveHand}, clear the chain flag.
     */
    @Inject(method = {"setActiveHand", "func_184598_c"}, at = @At("RETURN"), remap = false)
    private void onSetActiveHandEnd(EnumHand hand, CallbackInfo ci) {
        // The flag is a plain boolean, not a depth count: whichever hooked method returns first
        // clears it, even if the other is still running. An exception thrown out of the method
        // skips this reset.
        IN_ACTIVE_HAND_CHAIN.set(false);
    }

    /**
     * At the HEAD of {@code updateActiveHand}, set {@code IN_ACTIVE_HAND_CHAIN=true}
     * if the entity has an active bauble, so that {@code getHeldItem} calls
     * inside return the bauble item.
     */
    @Inject(method = {"updateActiveHand", "func_184608_ct"}, at = @At("HEAD"), remap = false)
    private void onUpdateActiveHandStart(CallbackInfo ci) {
        if (BaubleUseRegistry.getActiveBauble((EntityLivingBase)(Object)this) != null) {
            IN_ACTIVE_HAND_CHAIN.set(true);
        }
    }

    /**
     * At the RETURN of {@code updateActiveHand}, reset the chain flag so later
     * calls get the main-hand item again.
     */
    @Inject(method = {"updateActiveHand", "func_184608_ct"}, at = @At("RETURN"), remap = false)
    private void onUpdateActiveHandEnd(CallbackInfo ci) {
        // Cleared unconditionally, also when the HEAD hook did not set it.
        IN_ACTIVE_HAND_CHAIN.set(false);
    }

    // ── getHeldItem: return bauble item when chain flag is set ──

    /**
     * At the HEAD of {@code getHeldItem}, if the chain flag is set and the
     * queried hand is MAIN_HAND, return the active bauble item instead.
     */
    @Inject(method = {"getHeldItem", "func_184586_b"}, at = @At("HEAD"),
            cancellable = true, remap = false)
    private void redirectGetHeldItem(EnumHand hand, CallbackInfoReturnable<ItemStack> cir) {
        // The flag is per thread, not per entity, so each call also looks up this entity's own
        // bauble below.
        if (!IN_ACTIVE_HAND_CHAIN.get()) return;

        // Only return the bauble for the MAIN_HAND slot
        if (hand != EnumHand.MAIN_HAND) return;

        EntityLivingBase self = (EntityLivingBase)(Object) this;
        // Another entity queried on the same thread while the flag is set gets its normal item
        // unless it has its own active bauble.
        ItemStack baubleItem = BaubleUseRegistry.getActiveBauble(self);
        // A null or empty active bauble leaves the vanilla held item.
        if (baubleItem != null && !baubleItem.func_190926_b()) {
            cir.setReturnValue(baubleItem);
        }
    }
}

package com.torbezo.mixin;

import com.torbezo.compat.ArmorBaubleConfig;
import com.torbezo.compat.ArmorBaubleHelper;
import com.torbezo.compat.ArmorBaubleTickHandler;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injects into {@link EntityLivingBase#getArmorInventoryList()} and
 * {@link EntityLivingBase#getItemStackFromSlot(EntityEquipmentSlot)} so that
 * armor items equipped in bauble slots are visible to players.
 * <p>
 * Slot queries return the item currently being ticked by
 * {@link ArmorBaubleTickHandler} when it targets the queried slot, and otherwise
 * fall back to the player's bauble inventory when the vanilla slot is empty.
 */
@Mixin(value = EntityLivingBase.class, remap = false)
public abstract class MixinArmorBauble {

    /**
     * Augment the armor list returned by {@code getArmorInventoryList} with
     * any bauble items that target armor slots.
     */
    @Inject(method = {"getArmorInventoryList", "func_184193_aE"},
            at = @At("RETURN"), cancellable = true)
    private void augmentArmorList(CallbackInfoReturnable<Iterable<ItemStack>> cir) {
        // The cast through Object is needed because this mixin class is not an EntityLivingBase at
        // compile time; at runtime this is the target entity.
        EntityLivingBase self = (EntityLivingBase)(Object) this;
        // Non-player entities keep the vanilla list untouched.
        if (!(self instanceof EntityPlayer)) return;

        // A null result or any thrown error leaves the vanilla return value in place, so a failure
        // here never breaks the caller.
        try {
            Iterable<ItemStack> result = ArmorBaubleHelper.augmentArmorList(
                    (EntityPlayer) self, cir.getReturnValue());
            if (result != null) {
                cir.setReturnValue(result);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Return the correct bauble item for armor slot queries. During tick dispatch,
     * return the item being ticked. Otherwise, if the vanilla slot is empty,
     * return the bauble item found for this slot.
     */
    @Inject(method = {"getItemStackFromSlot", "func_184582_a"},
            at = @At("RETURN"), cancellable = true)
    private void interceptSlotAccess(EntityEquipmentSlot slot,
                                      CallbackInfoReturnable<ItemStack> cir) {
        // Only care about armor slots
        if (slot.func_188453_a() != EntityEquipmentSlot.Type.ARMOR) return;

        EntityLivingBase self = (EntityLivingBase)(Object) this;
        if (!(self instanceof EntityPlayer)) return;

        try {
            // During tick dispatch, return the item being ticked for matching slots
            ItemStack tickingArmor = ArmorBaubleTickHandler.getCurrentTickingArmor();
            // The ticking item wins even over a non-empty vanilla slot, but only for the slot it
            // targets; other slots fall through to the normal lookup.
            if (tickingArmor != null && !tickingArmor.func_190926_b()) {
                EntityEquipmentSlot targetSlot = ArmorBaubleConfig.getTargetSlot(tickingArmor);
                if (targetSlot == slot) {
                    cir.setReturnValue(tickingArmor);
                    return;
                }
            }

            // Only override if the actual slot is empty
            if (!cir.getReturnValue().func_190926_b()) return;

            // Search bauble inventory for items targeting this slot
            ItemStack bestBauble = ArmorBaubleHelper.findBaubleForSlot(
                    (EntityPlayer) self, slot);
            // Reached only when the vanilla slot is empty; if no bauble targets the slot, the
            // empty vanilla result stands.
            if (!bestBauble.func_190926_b()) {
                cir.setReturnValue(bestBauble);
            }
        } catch (Throwable ignored) {}
    }
}

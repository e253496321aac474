package com.torbezo.mixin;

import baubles.api.BaubleType;
import com.torbezo.accessorybox.SlotLayoutHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@code BaubleType.getValidSlots()} answer the slot layout: the base slots plus the extra slots of that type.
 * {@code hasSlot}, which Baubles' handler asks before it takes a stack, answers an extra slot by the typed-slot rules
 * of {@code SlotBaubleTyped} (exact type; a TRINKET item or a TRINKET slot fits any); base slots keep Baubles' answer.
 */
@Mixin(value = BaubleType.class, remap = false)
public abstract class MixinBaubleType {

    @Inject(method = "getValidSlots", at = @At("RETURN"), cancellable = true, remap = false)
    private void layoutSlots(CallbackInfoReturnable<int[]> cir) {
        cir.setReturnValue(SlotLayoutHelper.getValidSlots((BaubleType) (Object) this));
    }

    @Inject(method = "hasSlot", at = @At("HEAD"), cancellable = true, remap = false)
    private void typedExtraSlot(int slot, CallbackInfoReturnable<Boolean> cir) {
        if (!SlotLayoutHelper.isExtraSlot(slot)) return;
        BaubleType type = (BaubleType) (Object) this;
        BaubleType slotType = SlotLayoutHelper.getExpectedTypeForSlot(slot);
        cir.setReturnValue(type == BaubleType.TRINKET || slotType == BaubleType.TRINKET || slotType == type);
    }
}

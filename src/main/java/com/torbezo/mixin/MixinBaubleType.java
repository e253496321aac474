package com.torbezo.mixin;

import baubles.api.BaubleType;
import com.torbezo.accessorybox.SlotLayoutHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes {@code BaubleType.getValidSlots()} answer the slot layout: the base slots plus the extra slots of that type.
 */
@Mixin(value = BaubleType.class, remap = false)
public abstract class MixinBaubleType {

    @Inject(method = "getValidSlots", at = @At("RETURN"), cancellable = true, remap = false)
    private void layoutSlots(CallbackInfoReturnable<int[]> cir) {
        cir.setReturnValue(SlotLayoutHelper.getValidSlots((BaubleType) (Object) this));
    }
}

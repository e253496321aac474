package com.torbezo.mixin;

import baubles.api.cap.BaublesContainer;
import com.torbezo.accessorybox.ExtraBaublesConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Grows each player's Baubles handler from its 7 base slots to the configured total. The handler is static
 * because the constant is read before the super constructor runs.
 */
@Mixin(value = BaublesContainer.class, remap = false)
public abstract class MixinBaublesContainer {

    @ModifyConstant(method = "<init>", constant = @Constant(intValue = 7), remap = false)
    private static int totalSlots(int baseSlots) {
        return ExtraBaublesConfig.getTotalSlots();
    }
}

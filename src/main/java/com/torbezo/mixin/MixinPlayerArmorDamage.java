package com.torbezo.mixin;

import com.torbezo.compat.ArmorBaubleHelper;

import net.minecraft.entity.player.EntityPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects into {@link EntityPlayer#damageArmor(float)} to damage bauble armor
 * items after vanilla armor damage, so armor worn in bauble slots also takes
 * durability damage.
 */
@Mixin(value = EntityPlayer.class, remap = false)
public abstract class MixinPlayerArmorDamage {

    /**
     * TAIL runs after vanilla has damaged the worn armor, with the same damage value.
     */
    @Inject(method = {"damageArmor", "func_70675_k"}, at = @At("TAIL"))
    private void damageBaubleArmor(float damage, CallbackInfo ci) {
        // Any error is swallowed so the rest of damage handling continues.
        try {
            EntityPlayer self = (EntityPlayer)(Object) this;
            ArmorBaubleHelper.damageBaubleArmor(self, damage);
        } catch (Throwable ignored) {}
    }
}

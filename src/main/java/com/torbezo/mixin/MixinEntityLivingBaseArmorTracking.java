package com.torbezo.mixin;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Redirects the {@code ItemStack.getAttributeModifiers()} calls (func_111283_C at run time) made inside
 * {@link EntityLivingBase#onUpdate()} and returns an empty multimap for armor
 * slots, so armor attribute modifiers are not applied from that call site.
 * Other equipment slots keep their normal modifiers.
 */
@Mixin(value = EntityLivingBase.class, remap = false)
public abstract class MixinEntityLivingBaseArmorTracking {

    /**
     * One shared instance is returned for every armor slot, so it must stay empty.
     */
    private static final Multimap<String, AttributeModifier> EMPTY_MODIFIERS = HashMultimap.create();

    /**
     * Every matching call in onUpdate is redirected; both method names are listed so either one
     * matches.
     */
    @Redirect(method = {"onUpdate", "func_70071_h_"},
              at = @At(value = "INVOKE",
                       target = "Lnet/minecraft/item/ItemStack;func_111283_C("
                              + "Lnet/minecraft/inventory/EntityEquipmentSlot;)"
                              + "Lcom/google/common/collect/Multimap;",
                       remap = false),
              remap = false)
    private Multimap<String, AttributeModifier> redirectGetAttributeModifiers(
            ItemStack stack, EntityEquipmentSlot slot) {
        // Armor slots get no modifiers from this call site; all other slots get the stack's own
        // result for the same slot.
        if (slot.func_188453_a() == EntityEquipmentSlot.Type.ARMOR) {
            return EMPTY_MODIFIERS;
        }
        return stack.func_111283_C(slot);
    }
}

// Stand-in for Minecraft's EnchantmentHelper (host stub).
package net.minecraft.enchantment;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;

public class EnchantmentHelper {
    private static final Random RANDOM = new Random();

    /** Host-only: the level of an enchantment (e.g. "minecraft:sharpness") on a stack, 0 when absent. */
    public static int getLevel(String id, ItemStack stack) {
        if (stack.func_190926_b() || stack.func_77978_p() == null) return 0;
        return stack.func_77978_p().func_74775_l("ench").func_74762_e(id);
    }

    public static float func_152377_a(ItemStack stack, EnumCreatureAttribute creature) {
        float bonus = 0.0F;
        int sharpness = getLevel("minecraft:sharpness", stack);
        if (sharpness > 0) bonus += 1.0F + (sharpness - 1) * 0.5F;
        if (creature == EnumCreatureAttribute.UNDEAD) bonus += getLevel("minecraft:smite", stack) * 2.5F;
        if (creature == EnumCreatureAttribute.ARTHROPOD) bonus += getLevel("minecraft:bane_of_arthropods", stack) * 2.5F;
        return bonus;
    }

    public static int func_90036_a(EntityLivingBase entity) {
        return getLevel("minecraft:fire_aspect", entity.func_184614_ca());
    }

    public static int func_77501_a(EntityLivingBase entity) {
        return getLevel("minecraft:knockback", entity.func_184614_ca());
    }

    /** applyThornEnchantments: worn thorns may hurt the attacker. */
    public static void func_151384_a(EntityLivingBase user, Entity attacker) {
        if (user == null || attacker == null) return;
        for (ItemStack armor : user.func_184193_aE()) {
            int level = getLevel("minecraft:thorns", armor);
            if (level > 0 && RANDOM.nextFloat() < 0.15F * level) {
                attacker.func_70097_a(DamageSource.func_92087_a(user), level > 10 ? level - 10 : 1 + RANDOM.nextInt(4));
                armor.func_77972_a(2, user);
            }
        }
    }

    /** applyArthropodEnchantments: bane of arthropods slows an arthropod target. */
    public static void func_151385_b(EntityLivingBase user, Entity target) {
        if (user == null || !(target instanceof EntityLivingBase)) return;
        EntityLivingBase living = (EntityLivingBase) target;
        if (getLevel("minecraft:bane_of_arthropods", user.func_184614_ca()) > 0
                && living.func_70668_bt() == EnumCreatureAttribute.ARTHROPOD
                && !living.activePotionEffects.contains("minecraft:slowness")) {
            living.activePotionEffects.add("minecraft:slowness");
        }
    }
}

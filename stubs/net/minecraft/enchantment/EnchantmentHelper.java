// Stand-in for Minecraft's EnchantmentHelper. On this host a stack's enchantments are the "ench" compound of its tag,
// enchantment id -> level.
package net.minecraft.enchantment;

import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;

public class EnchantmentHelper {
    private static final Random RANDOM = new Random();

    private static int level(String id, ItemStack stack) {
        return stack.func_77978_p() == null ? 0 : stack.func_77978_p().func_74775_l("ench").func_74762_e(id);
    }

    /** getModifierForCreature: the extra damage of a weapon: sharpness on anything, smite on undead, bane on arthropods. */
    public static float func_152377_a(ItemStack stack, EnumCreatureAttribute creature) {
        int sharpness = level("minecraft:sharpness", stack);
        float extra = sharpness > 0 ? 0.5F + 0.5F * sharpness : 0.0F;
        if (creature == EnumCreatureAttribute.UNDEAD) extra += 2.5F * level("minecraft:smite", stack);
        if (creature == EnumCreatureAttribute.ARTHROPOD) extra += 2.5F * level("minecraft:bane_of_arthropods", stack);
        return extra;
    }

    /** getFireAspectModifier: the fire aspect level of the held weapon. */
    public static int func_90036_a(EntityLivingBase entity) {
        return level("minecraft:fire_aspect", entity.func_184614_ca());
    }

    /** getKnockbackModifier: the knockback level of the held weapon. */
    public static int func_77501_a(EntityLivingBase entity) {
        return level("minecraft:knockback", entity.func_184614_ca());
    }

    /** applyThornEnchantments: each worn piece with thorns may hit the attacker back (1 to 4) and then wears down. */
    public static void func_151384_a(EntityLivingBase wearer, Entity attacker) {
        for (ItemStack armor : wearer.func_184193_aE()) {
            int thorns = level("minecraft:thorns", armor);
            if (thorns > 0 && RANDOM.nextFloat() < 0.15F * thorns) {
                attacker.func_70097_a(DamageSource.func_92087_a(wearer), 1 + RANDOM.nextInt(4));
                armor.func_77972_a(2, wearer);
            }
        }
    }

    /** applyArthropodEnchantments: a weapon with bane of arthropods slows the arthropod it hits. */
    public static void func_151385_b(EntityLivingBase attacker, Entity target) {
        if (target instanceof EntityLivingBase && ((EntityLivingBase) target).func_70668_bt() == EnumCreatureAttribute.ARTHROPOD
                && level("minecraft:bane_of_arthropods", attacker.func_184614_ca()) > 0
                && !((EntityLivingBase) target).activePotionEffects.contains("minecraft:slowness")) {
            ((EntityLivingBase) target).activePotionEffects.add("minecraft:slowness");
        }
    }
}

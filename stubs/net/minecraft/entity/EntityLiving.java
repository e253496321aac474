// Stand-in for Minecraft's EntityLiving (host stub).
package net.minecraft.entity;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemShield;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityLiving extends EntityLivingBase {
    public EntityLiving(World world) { super(world); }

    /**
     * Unlike Minecraft, pumpkins, heads and elytra fall to MAINHAND here.
     */
    public static EntityEquipmentSlot func_184640_d(ItemStack stack) {
        if (stack.func_77973_b() instanceof ItemArmor) {
            return ((ItemArmor) stack.func_77973_b()).field_77881_a;
        }
        return stack.func_77973_b() instanceof ItemShield ? EntityEquipmentSlot.OFFHAND : EntityEquipmentSlot.MAINHAND;
    }
}

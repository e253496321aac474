// Stand-in for Minecraft's ItemFood (host stub).
package net.minecraft.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemFood extends Item {
    public ItemFood(int amount, float saturation, boolean isWolfFood) { }

    @Override
    public int func_77626_a(ItemStack stack) { return 32; }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        return startUsing(player, hand);
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) {
        // Only shrinks the stack; the game also feeds the eater.
        stack.func_190918_g(1);
        return stack;
    }
}

// Stand-in for Minecraft's ItemBow (host stub).
package net.minecraft.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemBow extends Item {
    /** Host-only: draw time (ticks) of every shot fired, in order. */
    public static final List<Integer> shots = new ArrayList<>();

    public ItemBow() {
        func_77625_d(1);
        func_77656_e(384);
    }

    @Override
    public int func_77626_a(ItemStack stack) { return 72000; }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        // Starts drawing even without arrows; the game fails there outside creative mode.
        return startUsing(player, hand);
    }

    public static float func_185059_b(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return f > 1.0F ? 1.0F : f;
    }

    @Override
    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entity, int timeLeft) {
        int charge = func_77626_a(stack) - timeLeft;
        if (func_185059_b(charge) < 0.1F || world.field_72995_K) return;
        // Records the draw instead of spawning an arrow.
        shots.add(charge);
        stack.func_77972_a(1, entity);
    }
}

// Stand-in for Minecraft's ItemShield (host stub).
package net.minecraft.item;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class ItemShield extends Item {
    public ItemShield() {
        func_77625_d(1);
        func_77656_e(336);
    }

    @Override
    public int func_77626_a(ItemStack stack) { return 72000; }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        return startUsing(player, hand);
    }
}

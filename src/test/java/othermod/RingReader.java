package othermod;

import baubles.api.BaublesApi;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/** Another mod's class (test fixture) that reads the first ring slot by a constant index. */
public class RingReader {
    public static ItemStack firstRing(EntityPlayer player) {
        return BaublesApi.getBaublesHandler(player).getStackInSlot(1);
    }
}

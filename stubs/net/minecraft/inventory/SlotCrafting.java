// Stand-in for Minecraft's SlotCrafting (host stub).
package net.minecraft.inventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class SlotCrafting extends Slot {
    private final InventoryCrafting craftMatrix;
    private final EntityPlayer player;

    public SlotCrafting(EntityPlayer player, InventoryCrafting craftingInventory, IInventory inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.player = player;
        this.craftMatrix = craftingInventory;
    }

    @Override
    public boolean func_75214_a(ItemStack stack) { return false; }

    @Override
    public ItemStack func_190901_a(EntityPlayer thePlayer, ItemStack stack) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(thePlayer, stack, craftMatrix));
        // Takes one from each filled grid slot but, unlike the game, gives back no leftover
        // container items.
        for (int i = 0; i < craftMatrix.func_70302_i_(); i++) {
            if (!craftMatrix.func_70301_a(i).func_190926_b()) craftMatrix.func_70298_a(i, 1);
        }
        return super.func_190901_a(thePlayer, stack);
    }
}

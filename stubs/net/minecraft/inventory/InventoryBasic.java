// Stand-in for Minecraft's InventoryBasic (host stub).
package net.minecraft.inventory;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryBasic implements IInventory {
    protected final NonNullList<ItemStack> inventoryContents;

    public InventoryBasic(String title, boolean customName, int slotCount) {
        this.inventoryContents = NonNullList.func_191197_a(slotCount, ItemStack.field_190927_a);
    }

    @Override
    public int func_70302_i_() { return inventoryContents.size(); }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < inventoryContents.size() ? inventoryContents.get(index) : ItemStack.field_190927_a;
    }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        ItemStack stack = func_70301_a(index);
        if (stack.func_190926_b() || count <= 0) return ItemStack.field_190927_a;
        ItemStack split = stack.func_77979_a(count);
        func_70296_d();
        return split;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        // Stores an oversized stack as given; the game trims it to the stack limit.
        inventoryContents.set(index, stack);
        func_70296_d();
    }

    @Override
    public int func_70297_j_() { return 64; }

    /**
     * Empty here; the game notifies its change listeners.
     */
    @Override
    public void func_70296_d() { }
}

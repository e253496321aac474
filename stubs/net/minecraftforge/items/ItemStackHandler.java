// Stand-in for Forge's ItemStackHandler: a fixed number of slots, each holding one item stack.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = NonNullList.func_191197_a(size, ItemStack.field_190927_a);
    }

    @Override
    public int getSlots() {
        return stacks.size();
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
        onContentsChanged(slot);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    /** Adds as many of the stack's items as the slot has room for; returns the items that did not go in. */
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = stacks.get(slot);
        boolean sameKind = held.func_190926_b() || ItemStack.func_179545_c(held, stack) && ItemStack.func_77970_a(held, stack);
        int room = sameKind ? Math.min(getSlotLimit(slot), stack.func_77976_d()) - held.func_190916_E() : 0;
        int moved = Math.min(room, stack.func_190916_E());
        if (moved <= 0) return stack;
        if (!simulate) setStackInSlot(slot, withCount(stack, held.func_190916_E() + moved));
        return withCount(stack, stack.func_190916_E() - moved);
    }

    /** Takes up to amount items out of the slot and returns them; taking all of them hands over the held stack. */
    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack held = stacks.get(slot);
        int taken = Math.min(amount, held.func_190916_E());
        if (taken <= 0) return ItemStack.field_190927_a;
        if (taken == held.func_190916_E()) {
            if (!simulate) setStackInSlot(slot, ItemStack.field_190927_a);
            return held;
        }
        if (!simulate) setStackInSlot(slot, withCount(held, held.func_190916_E() - taken));
        return withCount(held, taken);
    }

    /** Called after a slot's contents change. */
    protected void onContentsChanged(int slot) {
    }

    private static ItemStack withCount(ItemStack stack, int count) {
        if (count <= 0) return ItemStack.field_190927_a;
        ItemStack copy = stack.func_77946_l();
        copy.func_190920_e(count);
        return copy;
    }
}

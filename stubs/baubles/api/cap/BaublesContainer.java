// Stand-in for the Baubles mod's BaublesContainer.
package baubles.api.cap;

import baubles.api.IBauble;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

// Stand-in for the Baubles mod's BaublesContainer: the player's bauble slots (7 here; the constructor holds the only count).
public class BaublesContainer extends ItemStackHandler implements IBaublesItemHandler {
    private boolean[] changed;
    private boolean blockEvents;
    private EntityLivingBase player;

    public BaublesContainer() {
        super(7);
    }

    @Override
    public boolean isItemValidForSlot(int slot, ItemStack stack, EntityLivingBase player) {
        if (stack == null || stack.func_190926_b() || !stack.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null)) return false;
        IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
        return bauble.getBaubleType(stack).hasSlot(slot) && bauble.canEquip(stack, player);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        if (stack.func_190926_b() || isItemValidForSlot(slot, stack, player)) super.setStackInSlot(slot, stack);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (!isItemValidForSlot(slot, stack, player)) return stack;
        return super.insertItem(slot, stack, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public boolean isEventBlocked() {
        return blockEvents;
    }

    @Override
    public void setEventBlock(boolean blockEvents) {
        this.blockEvents = blockEvents;
    }

    @Override
    public boolean isChanged(int slot) {
        return changedFlags()[slot];
    }

    @Override
    public void setChanged(int slot, boolean change) {
        changedFlags()[slot] = change;
    }

    @Override
    public void setPlayer(EntityLivingBase player) {
        this.player = player;
    }

    @Override
    protected void onContentsChanged(int slot) {
        setChanged(slot, true);
    }

    private boolean[] changedFlags() {
        if (changed == null || changed.length != getSlots()) {
            boolean[] grown = new boolean[getSlots()];
            if (changed != null) System.arraycopy(changed, 0, grown, 0, Math.min(changed.length, grown.length));
            changed = grown;
        }
        return changed;
    }
}

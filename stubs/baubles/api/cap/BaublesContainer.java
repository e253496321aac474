// Stand-in for the Baubles mod's BaublesContainer: the player's bauble slots (7 here; the constructor holds the only
// count). A slot takes one bauble of a type that has the slot, when the bauble can be equipped.
package baubles.api.cap;

import baubles.api.IBauble;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public class BaublesContainer extends ItemStackHandler implements IBaublesItemHandler {
    private final EntityLivingBase player;

    public BaublesContainer(EntityLivingBase player) {
        super(7);
        this.player = player;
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

    // Nothing here blocks the equip callbacks.
    @Override
    public boolean isEventBlocked() {
        return false;
    }
}

// Stand-in for the Baubles mod's SlotBauble: a bauble slot of the expanded inventory. It asks the handler whether a
// stack fits, and tells a bauble once when it is put in or taken out.
package baubles.common.container;

import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

public class SlotBauble extends SlotItemHandler {
    private final EntityPlayer player;
    private final int slot;

    public SlotBauble(EntityPlayer player, IBaublesItemHandler handler, int slot, int x, int y) {
        super(handler, slot, x, y);
        this.player = player;
        this.slot = slot;
    }

    private static IBauble bauble(ItemStack stack) {
        return stack.func_190926_b() ? null : stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return ((IBaublesItemHandler) getItemHandler()).isItemValidForSlot(slot, stack, player);
    }

    @Override
    public boolean func_82869_a(EntityPlayer player) {
        ItemStack stack = func_75211_c();
        return !stack.func_190926_b() && (bauble(stack) == null || bauble(stack).canUnequip(stack, player));
    }

    // Taking the whole stack out unequips it.
    @Override
    public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
        if (!func_75216_d() && bauble(stack) != null) bauble(stack).onUnequipped(stack, player);
        return super.func_190901_a(player, stack);
    }

    // Putting another stack in unequips the old one and equips the new one.
    @Override
    public void func_75215_d(ItemStack stack) {
        ItemStack old = func_75211_c();
        boolean changed = !ItemStack.func_77989_b(old, stack);
        if (changed && bauble(old) != null) bauble(old).onUnequipped(old, player);
        super.func_75215_d(stack);
        if (changed && bauble(stack) != null) bauble(stack).onEquipped(stack, player);
    }
}

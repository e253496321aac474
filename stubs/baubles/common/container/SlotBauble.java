// Stand-in for the Baubles mod's SlotBauble.
package baubles.common.container;

import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

// Stand-in for the Baubles mod's SlotBauble: one bauble slot of the expanded inventory.
public class SlotBauble extends SlotItemHandler {
    int baubleSlot;
    EntityPlayer player;

    public SlotBauble(EntityPlayer player, IBaublesItemHandler itemHandler, int slot, int par4, int par5) {
        super(itemHandler, slot, par4, par5);
        this.baubleSlot = slot;
        this.player = player;
    }

    private IBaublesItemHandler baubles() {
        return (IBaublesItemHandler) getItemHandler();
    }

    @Override
    public boolean func_75214_a(ItemStack stack) {
        return baubles().isItemValidForSlot(baubleSlot, stack, player);
    }

    @Override
    public boolean func_82869_a(EntityPlayer player) {
        ItemStack stack = func_75211_c();
        if (stack.func_190926_b()) return false;
        IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
        return bauble == null || bauble.canUnequip(stack, player);
    }

    @Override
    public ItemStack func_190901_a(EntityPlayer player, ItemStack stack) {
        if (!func_75216_d() && !baubles().isEventBlocked() && !stack.func_190926_b()) {
            IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (bauble != null) bauble.onUnequipped(stack, player);
        }
        return super.func_190901_a(player, stack);
    }

    @Override
    public void func_75215_d(ItemStack stack) {
        ItemStack old = func_75211_c();
        boolean changed = !ItemStack.func_77989_b(old, stack);
        if (changed && !old.func_190926_b() && !baubles().isEventBlocked()) {
            IBauble bauble = old.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (bauble != null) bauble.onUnequipped(old, player);
        }
        super.func_75215_d(stack);
        if (changed && !stack.func_190926_b() && !baubles().isEventBlocked()) {
            IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (bauble != null) bauble.onEquipped(stack, player);
        }
    }

    @Override
    public int func_75219_a() {
        return 1;
    }

    @Override
    public boolean func_111238_b() {
        return true;
    }
}

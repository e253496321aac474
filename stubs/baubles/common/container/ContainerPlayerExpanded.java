// Stand-in for the Baubles mod's ContainerPlayerExpanded.
package baubles.common.container;

import baubles.api.BaublesApi;
import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.inventory.SlotCrafting;
import net.minecraft.item.ItemStack;

// Stand-in for the Baubles mod's ContainerPlayerExpanded: result 0, crafting 1-4, armor 5-8, baubles 9-15,
// main inventory 16-42, hotbar 43-51, offhand 52.
public class ContainerPlayerExpanded extends Container {
    private static final EntityEquipmentSlot[] ARMOR = {
        EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET};

    public IBaublesItemHandler baubles_2;
    private final EntityPlayer thePlayer;
    public InventoryCrafting craftMatrix = new InventoryCrafting(this, 2, 2);
    public IInventory craftResult = new InventoryBasic("Result", false, 1);
    public boolean isLocalWorld;

    public ContainerPlayerExpanded(InventoryPlayer playerInv, boolean localWorld, EntityPlayer player) {
        this.isLocalWorld = localWorld;
        this.thePlayer = player;
        this.baubles_2 = BaublesApi.getBaublesHandler(player);
        func_75146_a(new SlotCrafting(player, craftMatrix, craftResult, 0, 154, 28));
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) func_75146_a(new Slot(craftMatrix, j + i * 2, 116 + j * 18, 18 + i * 18));
        }
        for (int k = 0; k < 4; k++) {
            final EntityEquipmentSlot slotType = ARMOR[k];
            func_75146_a(new Slot(playerInv, 36 + (3 - k), 8, 8 + k * 18) {
                @Override
                public int func_75219_a() {
                    return 1;
                }

                @Override
                public boolean func_75214_a(ItemStack stack) {
                    return !stack.func_190926_b() && EntityLiving.func_184640_d(stack) == slotType;
                }
            });
        }
        for (int i = 0; i < 7; i++) {
            func_75146_a(new SlotBauble(player, baubles_2, i, i < 4 ? 77 : 96, 8 + (i % 4) * 18));
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 9; j++) func_75146_a(new Slot(playerInv, j + (i + 1) * 9, 8 + j * 18, 84 + i * 18));
        }
        for (int i = 0; i < 9; i++) func_75146_a(new Slot(playerInv, i, 8 + i * 18, 142));
        func_75146_a(new Slot(playerInv, 40, 77, 62));
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return true;
    }

    // Plain shift-click: result/crafting/armor/baubles go to the inventory, baubles to a free valid bauble slot,
    // armor to its empty armor slot, inventory <-> hotbar otherwise; a bauble shifted out gets onUnequipped.
    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        Slot slot = field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return ItemStack.field_190927_a;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        EntityEquipmentSlot equip = EntityLiving.func_184640_d(copy);
        int invStart = 16;
        int hotbarStart = field_75151_b.size() - 10;
        int offhand = field_75151_b.size() - 1;
        boolean moved = false;
        if (index < invStart) {
            moved = func_75135_a(stack, invStart, offhand, index == 0);
        } else if (equip.func_188453_a() == EntityEquipmentSlot.Type.ARMOR && !field_75151_b.get(8 - equip.func_188454_b()).func_75216_d()) {
            moved = func_75135_a(stack, 8 - equip.func_188454_b(), 9 - equip.func_188454_b(), false);
        } else if (stack.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null)) {
            IBauble bauble = stack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            for (int s : bauble.getBaubleType(stack).getValidSlots()) {
                if (s + 9 < invStart && !field_75151_b.get(s + 9).func_75216_d() && bauble.canEquip(stack, thePlayer)
                        && func_75135_a(stack, s + 9, s + 10, false)) {
                    moved = true;
                    break;
                }
            }
        }
        if (!moved && index >= invStart) {
            moved = index < hotbarStart ? func_75135_a(stack, hotbarStart, offhand, false) : func_75135_a(stack, invStart, hotbarStart, false);
        }
        if (!moved) return ItemStack.field_190927_a;
        if (stack.func_190926_b()) {
            slot.func_75215_d(ItemStack.field_190927_a);
        } else {
            slot.func_75218_e();
        }
        if (stack.func_190916_E() == copy.func_190916_E()) return ItemStack.field_190927_a;
        if (stack.func_190926_b() && slot instanceof SlotBauble && !baubles_2.isEventBlocked()) {
            IBauble bauble = copy.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
            if (bauble != null) bauble.onUnequipped(copy, playerIn);
        }
        ItemStack taken = slot.func_190901_a(playerIn, stack);
        if (index == 0) playerIn.func_71019_a(taken, false);
        return copy;
    }
}

// Stand-in for the Baubles mod's ContainerPlayerExpanded: result 0, crafting 1-4, armor 5-8, baubles 9-15,
// main inventory 16-42, hotbar 43-51, offhand 52.
package baubles.common.container;

import baubles.api.BaublesApi;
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

public class ContainerPlayerExpanded extends Container {
    private static final EntityEquipmentSlot[] ARMOR = {
        EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET};

    public IBaublesItemHandler baubles_2;
    private final EntityPlayer thePlayer;
    public InventoryCrafting craftMatrix = new InventoryCrafting(this, 2, 2);
    public IInventory craftResult = new InventoryBasic("Result", false, 1);

    public ContainerPlayerExpanded(InventoryPlayer playerInv, boolean localWorld, EntityPlayer player) {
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

    // Shift-click: the mod's MixinContainerPlayerExpandedFix overwrites this method.
    @Override
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        // Returns the empty stack, so shift-click moves nothing unless this method is overwritten;
        // the Baubles mod's own container moves the clicked stack between its slot regions.
        return ItemStack.field_190927_a;
    }
}

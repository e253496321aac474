// Stand-in for Minecraft's ContainerPlayer (host stub).
package net.minecraft.inventory;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

/**
 * Has no shift-click override, so quick moves here do nothing, unlike the game's player container.
 */
public class ContainerPlayer extends Container {
    private static final EntityEquipmentSlot[] ARMOR = {
        EntityEquipmentSlot.HEAD, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET};
    public InventoryCrafting field_75181_e = new InventoryCrafting(this, 2, 2);
    public IInventory field_75179_f = new InventoryBasic("Result", false, 1);
    public boolean field_75180_g;
    private final EntityPlayer player;

    public ContainerPlayer(InventoryPlayer playerInventory, boolean localWorld, EntityPlayer player) {
        this.field_75180_g = localWorld;
        this.player = player;
        func_75146_a(new SlotCrafting(player, field_75181_e, field_75179_f, 0, 154, 28));
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) func_75146_a(new Slot(field_75181_e, j + i * 2, 98 + j * 18, 18 + i * 18));
        }
        for (int k = 0; k < 4; k++) {
            final EntityEquipmentSlot slotType = ARMOR[k];
            // Unlike the game's, these slots let cursed-binding armor out and skip Forge's
            // isValidArmor check.
            func_75146_a(new Slot(playerInventory, 36 + (3 - k), 8, 8 + k * 18) {
                @Override
                public int func_75219_a() { return 1; }

                @Override
                public boolean func_75214_a(ItemStack stack) {
                    return !stack.func_190926_b() && EntityLiving.func_184640_d(stack) == slotType;
                }
            });
        }
        for (int l = 0; l < 3; l++) {
            for (int j = 0; j < 9; j++) func_75146_a(new Slot(playerInventory, j + (l + 1) * 9, 8 + j * 18, 84 + l * 18));
        }
        for (int i = 0; i < 9; i++) func_75146_a(new Slot(playerInventory, i, 8 + i * 18, 142));
        func_75146_a(new Slot(playerInventory, 40, 77, 62));
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) { return true; }
}

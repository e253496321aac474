/*
 * Replaces the shift-click transfer of the expanded player container so every range is computed
 * from the bauble handler's slot count rather than fixed indices. The method copies the clicked
 * stack, chooses a destination range from the clicked index or the item's equipment type, merges
 * into it, then updates the source slot. When a bauble stack fully leaves a bauble slot, the
 * bauble's unequip callback fires unless the handler blocks events. Returning the empty stack
 * means nothing was moved; otherwise the copy taken before the move is returned.
 */
package com.torbezo.mixin;

import baubles.api.IBauble;
import baubles.api.cap.BaublesCapabilities;
import baubles.api.cap.IBaublesItemHandler;
import baubles.common.container.ContainerPlayerExpanded;
import baubles.common.container.SlotBauble;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Overwrites {@link ContainerPlayerExpanded#func_82846_b(EntityPlayer, int)}
 * (transferStackInSlot) so that shift-click slot ranges are computed from the
 * actual number of bauble slots.
 * <p>
 * The bauble slots start at index 9 and are followed by the main inventory,
 * the hotbar and finally the offhand slot.
 */
@Mixin(value = ContainerPlayerExpanded.class, remap = false)
public abstract class MixinContainerPlayerExpandedFix extends Container {

    /**
     * Bauble handler whose slot count fixes where the main inventory begins.
     */
    @Shadow public IBaublesItemHandler baubles_2;
    /**
     * Player checked by each bauble's canEquip before it is placed into a bauble slot.
     */
    @Shadow private EntityPlayer thePlayer;

    @Overwrite(aliases = {"func_82846_b"})
    public ItemStack func_82846_b(EntityPlayer playerIn, int index) {
        ItemStack itemstack = ItemStack.field_190927_a;
        Slot slot = (Slot)this.field_75151_b.get(index);

        if (slot != null && slot.func_75216_d()) {
            ItemStack itemstack1 = slot.func_75211_c();
            // Untouched copy kept so the count check after the move can tell whether anything left
            // the slot, and returned as the result.
            itemstack = itemstack1.func_77946_l();
            EntityEquipmentSlot entityequipmentslot = EntityLiving.func_184640_d(itemstack);

            // Slot ranges derived from the current bauble slot count
            int baubleIndexStart = 9 + this.baubles_2.getSlots();
            // Example: with 7 bauble slots and 53 container slots, baubles are 9–15, main
            // inventory 16–42, hotbar 43–51 and offhand 52.
            int inventoryEnd = this.field_75151_b.size();
            // Offhand is the last slot and the hotbar the nine before it, so with 53 slots this is
            // 43.
            int hotbarStart = inventoryEnd - 9 - 1;
            int inventoryStart = baubleIndexStart;
            int inventoryEnd2 = hotbarStart;
            // Last index, the offhand; as an exclusive merge bound it limits merges to the main
            // inventory and hotbar.
            int hotbarEnd = inventoryEnd - 1;

            if (index == 0) {
                // Crafting result slot → move to inventory
                if (!this.func_75135_a(itemstack1, inventoryStart, hotbarEnd, true)) {
                    return ItemStack.field_190927_a;
                }
                slot.func_75220_a(itemstack1, itemstack);
            } else if (index >= 1 && index < 5) {
                // Crafting grid → move to inventory
                if (!this.func_75135_a(itemstack1, inventoryStart, hotbarEnd, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (index >= 5 && index < 9) {
                // Armor slots → move to inventory
                if (!this.func_75135_a(itemstack1, inventoryStart, hotbarEnd, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (index >= 9 && index < baubleIndexStart) {
                // Bauble slots → move to inventory
                if (!this.func_75135_a(itemstack1, inventoryStart, hotbarEnd, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (entityequipmentslot.func_188453_a() == EntityEquipmentSlot.Type.ARMOR
                    && !((Slot)this.field_75151_b.get(8 - entityequipmentslot.func_188454_b())).func_75216_d()) {
                // Shift-click item into empty armor slot
                int i = 8 - entityequipmentslot.func_188454_b();
                // The merge range covers exactly one slot, the empty armor slot for the item's
                // equipment type.
                if (!this.func_75135_a(itemstack1, i, i + 1, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (entityequipmentslot == EntityEquipmentSlot.OFFHAND
                    && !((Slot)this.field_75151_b.get(hotbarEnd)).func_75216_d()) {
                // Shift-click into empty offhand slot
                if (!this.func_75135_a(itemstack1, hotbarEnd, hotbarEnd + 1, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (itemstack.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null)) {
                // Shift-click bauble item → try to equip in bauble slots
                IBauble ibauble = (IBauble) itemstack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null);
                // Bauble slot numbers the item may occupy; a number only maps to a container slot
                // if the result is below baubleIndexStart.
                int[] slots = ibauble.getBaubleType(itemstack).getValidSlots();

                for (int baubleSlot : slots) {
                    // Valid slots below 7 are tried first; slots 7 and up are tried in the second
                    // loop only if items remain.
                    if (baubleSlot < 7) {
                        // Bauble slot n sits at container index n + 9; indices past the last bauble
                        // slot are skipped.
                        int containerSlot = baubleSlot + 9;
                        if (containerSlot < baubleIndexStart) {
                            // Only an empty slot the bauble can equip into is merged; if that
                            // one-slot merge moves nothing the whole transfer stops with an empty
                            // result.
                            if (ibauble.canEquip(itemstack1, this.thePlayer)
                                    && !((Slot)this.field_75151_b.get(containerSlot)).func_75216_d()
                                    && !this.func_75135_a(itemstack1, containerSlot, containerSlot + 1, false)) {
                                return ItemStack.field_190927_a;
                            }
                            // Stops once the whole stack is placed so no later slot is tried.
                            if (itemstack1.func_190916_E() == 0) {
                                break;
                            }
                        }
                    }
                }

                // Second pass over valid slots 7 and above, skipped when the first pass placed the
                // whole stack.
                if (itemstack1.func_190916_E() > 0) {
                    for (int baubleSlot : slots) {
                        if (baubleSlot >= 7) {
                            int containerSlot = baubleSlot + 9;
                            if (containerSlot < baubleIndexStart) {
                                if (ibauble.canEquip(itemstack1, this.thePlayer)
                                        && !((Slot)this.field_75151_b.get(containerSlot)).func_75216_d()
                                        && !this.func_75135_a(itemstack1, containerSlot, containerSlot + 1, false)) {
                                    return ItemStack.field_190927_a;
                                }
                                if (itemstack1.func_190916_E() == 0) {
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (index >= inventoryStart && index < inventoryEnd2) {
                // Main inventory → move to hotbar
                if (!this.func_75135_a(itemstack1, inventoryEnd2, hotbarEnd, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (index >= inventoryEnd2 && index < hotbarEnd) {
                // Hotbar → move to main inventory
                if (!this.func_75135_a(itemstack1, inventoryStart, inventoryEnd2, false)) {
                    return ItemStack.field_190927_a;
                }
            } else if (!this.func_75135_a(itemstack1, inventoryStart, hotbarEnd, false)) {
                // Catch-all: any other slot → try inventory
                return ItemStack.field_190927_a;
            }

            // Post-transfer cleanup
            if (itemstack1.func_190926_b()) {
                // An emptied source slot is set to the empty stack; otherwise it is marked changed
                // so the partial move is synced.
                slot.func_75215_d(ItemStack.field_190927_a);
            } else {
                slot.func_75218_e();
            }

            // Equal counts mean no item moved, so the empty stack is returned instead of the copy.
            if (itemstack1.func_190916_E() == itemstack.func_190916_E()) {
                return ItemStack.field_190927_a;
            }

            // Bauble onUnequipped callback
            if (itemstack1.func_190926_b() && !this.baubles_2.isEventBlocked()) {
                // Unequip runs only when the stack fully left a bauble slot; exceptions from it
                // are caught so the source slot stays updated.
                if ((Object) slot instanceof SlotBauble
                        && itemstack.hasCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null)) {
                    try {
                        ((IBauble) itemstack.getCapability(BaublesCapabilities.CAPABILITY_ITEM_BAUBLE, null))
                                .onUnequipped(itemstack, playerIn);
                    } catch (Exception e) {
                        // Suppress to avoid breaking the transfer
                    }
                }
            }

            // Lets the slot react to the taken stack after the move and after any unequip
            // callback.
            ItemStack itemstack2 = slot.func_190901_a(playerIn, itemstack1);

            if (index == 0) {
                // Only for the crafting result slot: the stack returned by the slot call is passed
                // to the player with false.
                playerIn.func_71019_a(itemstack2, false);
            }
        }

        return itemstack;
    }
}

package com.torbezo.mixin;

import baubles.api.cap.IBaublesItemHandler;
import baubles.common.container.ContainerPlayerExpanded;
import com.torbezo.accessorybox.SlotLayoutHelper;
import com.torbezo.accessorybox.unlock.SlotBaubleTyped;
import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import java.util.Set;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds one typed slot per extra bauble slot to the expanded inventory, right after the 7 base bauble slots
 * (container index 9 + slot id), and renumbers the slots after them.
 */
@Mixin(value = ContainerPlayerExpanded.class, remap = false)
public abstract class MixinContainerPlayerExpandedSlots extends Container {

    @Shadow public IBaublesItemHandler baubles_2;

    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void addExtraSlots(InventoryPlayer playerInv, boolean localWorld, EntityPlayer player, CallbackInfo ci) {
        Set<Integer> available = SlotUnlockManager.getInstance().getAvailableSlots(player.func_110124_au());
        // The visual index is the slot's place in the panel's list of unlocked extra slots; locked ones get -1
        // and stay off screen.
        int visualIndex = 0;
        for (int id = 7; id < baubles_2.getSlots(); id++) {
            int place = available.contains(id) ? visualIndex++ : -1;
            this.field_75151_b.add(9 + id, new SlotBaubleTyped(player, baubles_2, id, -9999, -9999,
                    SlotLayoutHelper.getExpectedTypeForSlot(id), place));
            this.field_75153_a.add(9 + id, ItemStack.field_190927_a);
        }
        for (int i = 0; i < this.field_75151_b.size(); i++) {
            this.field_75151_b.get(i).field_75222_d = i;
        }
    }
}

package com.fantasticsource.setbonus.common.bonusrequirements.setrequirement;

import java.util.ArrayList;
import java.util.Arrays;

import com.fantasticsource.mctools.items.ItemFilter;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

// Stand-in for SetBonus's SlotData in its older layout (0.2.0: involvedItems, a list of ItemFilter). Test data:
// SetBonusLegacyLayoutTest compiles it and puts it ahead of the newer stand-in on the launch class path.
public class SlotData {
    private final ArrayList<ItemFilter> involvedItems = new ArrayList<>();

    public SlotData(ItemFilter... filters) {
        involvedItems.addAll(Arrays.asList(filters));
    }

    public int equipped(EntityPlayer player, ArrayList<Integer> blocked, boolean allowEmptyStackIfMatching, boolean allowStackableItems) {
        InventoryPlayer inv = player.field_71071_by;
        for (int slot : new int[] {inv.field_70461_c, 40, 36, 37, 38, 39}) {
            if (blocked != null && blocked.contains(slot)) continue;
            ItemStack stack = inv.func_70301_a(slot);
            if (stack.func_190926_b() && !allowEmptyStackIfMatching) continue;
            if (!allowStackableItems && stack.func_77976_d() > 1) continue;
            for (ItemFilter filter : involvedItems) {
                if (filter.matches(stack)) return slot;
            }
        }
        return Integer.MIN_VALUE;
    }
}

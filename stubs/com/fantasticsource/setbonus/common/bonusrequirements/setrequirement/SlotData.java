// Stand-in for SetBonus's SlotData (0.4.0 layout: involvedEquips): finds a worn item matching one of its equips.
// Slot ids are InventoryPlayer indices: held hotbar slot, offhand 40, armor 36-39.
package com.fantasticsource.setbonus.common.bonusrequirements.setrequirement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import com.fantasticsource.mctools.items.ItemFilter;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;

public class SlotData {
    private final Collection<Equip> involvedEquips = new ArrayList<>();

    public SlotData(Equip... equips) {
        involvedEquips.addAll(Arrays.asList(equips));
    }

    public int equipped(EntityPlayer player, ArrayList<Integer> blocked, boolean allowEmptyStackIfMatching, boolean allowStackableItems) {
        List<ItemFilter> filters = new ArrayList<>();
        for (Equip equip : involvedEquips) filters.add(equip.getFilter());
        return findVanilla(player, blocked, allowEmptyStackIfMatching, allowStackableItems, filters);
    }

    static int findVanilla(EntityPlayer player, ArrayList<Integer> blocked, boolean allowEmpty, boolean allowStackable, List<ItemFilter> filters) {
        InventoryPlayer inv = player.field_71071_by;
        for (int slot : new int[] {inv.field_70461_c, 40, 36, 37, 38, 39}) {
            if (blocked != null && blocked.contains(slot)) continue;
            ItemStack stack = inv.func_70301_a(slot);
            if (stack.func_190926_b() && !allowEmpty) continue;
            if (!allowStackable && stack.func_77976_d() > 1) continue;
            for (ItemFilter filter : filters) {
                if (filter.matches(stack)) return slot;
            }
        }
        return Integer.MIN_VALUE;
    }
}

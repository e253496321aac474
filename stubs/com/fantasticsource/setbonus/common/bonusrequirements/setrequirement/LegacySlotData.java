// Stand-in for SetBonus's older SlotData layout (0.2.0: involvedItems, a list of ItemFilter).
package com.fantasticsource.setbonus.common.bonusrequirements.setrequirement;

import java.util.ArrayList;
import java.util.Arrays;

import com.fantasticsource.mctools.items.ItemFilter;
import net.minecraft.entity.player.EntityPlayer;

public class LegacySlotData {
    private final ArrayList<ItemFilter> involvedItems = new ArrayList<>();

    public LegacySlotData(ItemFilter... filters) {
        involvedItems.addAll(Arrays.asList(filters));
    }

    public int equipped(EntityPlayer player, ArrayList<Integer> blocked, boolean allowEmptyStackIfMatching, boolean allowStackableItems) {
        return SlotData.findVanilla(player, blocked, allowEmptyStackIfMatching, allowStackableItems, involvedItems);
    }
}

// Stand-in for SetBonus's Equip: one piece of a set, found through its item filter.
package com.fantasticsource.setbonus.common.bonusrequirements.setrequirement;

import com.fantasticsource.mctools.items.ItemFilter;

public class Equip {
    private final ItemFilter filter;

    public Equip(ItemFilter filter) {
        this.filter = filter;
    }

    public ItemFilter getFilter() {
        return filter;
    }
}

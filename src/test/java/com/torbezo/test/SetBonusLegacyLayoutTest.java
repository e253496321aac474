package com.torbezo.test;

import static org.junit.Assert.assertEquals;

import baubles.api.BaublesApi;
import com.fantasticsource.mctools.items.ItemFilter;
import com.fantasticsource.setbonus.common.bonusrequirements.setrequirement.LegacySlotData;
import com.torbezo.compat.SetBonusSlotExpander;

import java.util.ArrayList;

import net.minecraft.entity.player.EntityPlayerMP;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J27, SetBonus's older layout (involvedItems): the expander finds the bauble slot through ItemFilter.matches. */
@RunWith(LaunchRunner.class)
public class SetBonusLegacyLayoutTest {

    @Test
    public void legacyLayoutFindsSetItemInBaubleSlot() {
        EntityPlayerMP player = TestGame.start();
        BaublesApi.getBaublesHandler(player).setStackInSlot(12, TestGame.stack("minecraft:diamond_chestplate"));
        LegacySlotData data = new LegacySlotData(new ItemFilter("minecraft:diamond_chestplate"));
        ArrayList<Integer> blocked = new ArrayList<>();
        assertEquals(Integer.MIN_VALUE + 1 + 12,
                SetBonusSlotExpander.addBaubleEquipped(data.equipped(player, blocked, false, false), data, player, blocked));
    }
}

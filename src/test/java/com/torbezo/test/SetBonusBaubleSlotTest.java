package com.torbezo.test;

import static org.junit.Assert.assertEquals;

import baubles.api.BaublesApi;
import com.fantasticsource.mctools.items.ItemFilter;
import com.fantasticsource.setbonus.common.bonusrequirements.setrequirement.Equip;
import com.fantasticsource.setbonus.common.bonusrequirements.setrequirement.SlotData;

import java.util.ArrayList;
import java.util.Arrays;

import net.minecraft.entity.player.EntityPlayerMP;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J27: SetBonus's patched SlotData.equipped also finds a set item worn in a bauble slot. */
@RunWith(LaunchRunner.class)
public class SetBonusBaubleSlotTest {

    @Test
    public void equippedFindsSetItemInBaubleSlot() {
        EntityPlayerMP player = TestGame.start();
        BaublesApi.getBaublesHandler(player).setStackInSlot(9, TestGame.stack("minecraft:diamond_chestplate"));
        SlotData data = new SlotData(new Equip(new ItemFilter("minecraft:diamond_chestplate")));

        assertEquals(Integer.MIN_VALUE + 1 + 9, data.equipped(player, new ArrayList<Integer>(), false, false));
        // a blocked bauble slot is passed over
        assertEquals(Integer.MIN_VALUE, data.equipped(player,
                new ArrayList<>(Arrays.asList(Integer.MIN_VALUE + 1 + 9)), false, false));
        // a vanilla match (chest armor = inventory slot 38) stays
        player.field_71071_by.field_70460_b.set(2, TestGame.stack("minecraft:diamond_chestplate"));
        assertEquals(38, data.equipped(player, new ArrayList<Integer>(), false, false));
    }
}

/*
 * Turns "Enable System" off while setting a nonzero ring count, then starts the game. It checks
 * that Baubles keeps exactly its own 7 slots, with no typed extra slot and the plain valid-slot
 * arrays, and that slot 7 is not treated as an extra slot.
 */
package com.torbezo.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.common.container.ContainerPlayerExpanded;
import com.torbezo.accessorybox.SlotLayoutHelper;
import com.torbezo.accessorybox.unlock.SlotBaubleTyped;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Slot;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J3: with "Enable System" false the extra counts are ignored and Baubles keeps its 7 slots. */
@RunWith(LaunchRunner.class)
public class ExtraSlotsDisabledTest {

    @Test
    public void systemOffKeepsSevenSlots() throws Exception {
        // The cfg is written before start so that the first load reads these values.
        TestGame.writeConfig("B:\"Enable System\"=false", "I:\"Extra Rings\"=5");
        EntityPlayerMP player = TestGame.start();
        assertEquals(7, BaublesApi.getBaublesHandler(player).getSlots());
        ContainerPlayerExpanded container = new ContainerPlayerExpanded(player.field_71071_by, true, player);
        // The bauble block shrinks from 21 to 7 entries compared with the default layout.
        assertEquals(9 + 7 + 37, container.field_75151_b.size());
        for (Slot slot : container.field_75151_b) assertFalse(slot instanceof SlotBaubleTyped);
        // Only the base ring slots remain, even though the cfg asks for 5 extra rings.
        assertArrayEquals(new int[]{1, 2}, BaubleType.RING.getValidSlots());
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6}, BaubleType.TRINKET.getValidSlots());
        assertFalse(SlotLayoutHelper.isExtraSlot(7));
    }
}

/*
 * Checks that editing the torbezo cfg changes nothing until a config-changed event carrying the
 * mod id "torbezo" is posted. That event resyncs the config fields and rebuilds Baubles' slot
 * layout. The test starts the game and rewrites the cfg. It posts an event for another mod id,
 * then one for torbezo, and compares the fields, the valid-slot arrays and the SlotLayoutHelper
 * lookups. A last pass sets amulets to 100 and captures System.err during the event to catch the
 * over-limit report.
 */
package com.torbezo.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J6: an edited cfg plus Forge's config-changed event for torbezo syncs the fields and gives a new layout. */
@RunWith(LaunchRunner.class)
public class ConfigChangeTest {

    @Test
    public void configChangedEventSyncsFieldsAndRebuildsLayout() throws Exception {
        TestGame.start();
        // With the default counts the rings hold their base slots 1 and 2 plus the extras 9 and
        // 10.
        assertArrayEquals(new int[]{1, 2, 9, 10}, BaubleType.RING.getValidSlots());

        // This only rewrites the file on disk; the static fields keep their old values until a
        // torbezo event syncs them.
        TestGame.writeConfig("I:\"Extra Amulets\"=0", "I:\"Extra Rings\"=3", "S:\"Panel Position\"=TOP");
        // Another mod's config change leaves torbezo alone.
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("baubles", null, true, false));
        // 2 is the default ring count, still in place after the event for "baubles".
        assertEquals(2, ExtraBaublesConfig.extraRings);
        assertArrayEquals(new int[]{1, 2, 9, 10}, BaubleType.RING.getValidSlots());

        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, false));
        assertEquals(0, ExtraBaublesConfig.extraAmulets);
        assertEquals(3, ExtraBaublesConfig.extraRings);
        assertEquals("TOP", ExtraBaublesConfig.panelPosition);
        // 7 base slots + 0 amulets + 3 rings + 2 for each of the five other types = 20.
        assertEquals(20, ExtraBaublesConfig.getTotalSlots());
        // New layout: rings 7-9, belts 10-11, heads 12-13, bodies 14-15, charms 16-17, trinkets 18-19.
        assertArrayEquals(new int[]{0}, BaubleType.AMULET.getValidSlots());
        assertArrayEquals(new int[]{1, 2, 7, 8, 9}, BaubleType.RING.getValidSlots());
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 18, 19}, BaubleType.TRINKET.getValidSlots());
        assertSame(BaubleType.BELT, SlotLayoutHelper.getExpectedTypeForSlot(10));
        // With no extra amulets the ring extras are 7, 8 and 9, so slot 9 has the zero-based extra
        // index 2.
        assertEquals(2, SlotLayoutHelper.getSlotInfo(9).extraIndex);
        assertEquals(3, SlotLayoutHelper.calculateSlotAllocation().beltSlots.length);

        // The synced counts are validated: 100 amulets + 13 others is reported.
        TestGame.writeConfig("I:\"Extra Amulets\"=100");
        // The real stream is kept so it can be restored after capture.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush makes the report readable from the buffer as soon as it is printed.
        System.setErr(new PrintStream(printed, true));
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, false));
        // It is restored before asserting, so a failing assertion does not print into the buffer.
        System.setErr(err);
        // 100 amulets + 3 rings + 2 × 5 for the other types = 113.
        assertTrue(printed.toString().contains("Total extra slots 113 exceeds max 100!"));
    }
}

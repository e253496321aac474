/*
 * Checks the slot layout produced by the default cfg and the limits that validateConfig enforces.
 * The first test reads the slot count from the Baubles handler and builds a
 * ContainerPlayerExpanded. It walks extra slots 7–20, checking each slot's logical id, container
 * index, expected type and privately held panel place, then checks the BaubleType valid slots and
 * the SlotLayoutHelper lookups. The second test writes amulet counts, syncs them with
 * ConfigManager and captures stdout and stderr together around validateConfig.
 */
package com.torbezo.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.common.container.ContainerPlayerExpanded;
import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;
import com.torbezo.accessorybox.unlock.SlotBaubleTyped;
import com.torbezo.accessorybox.unlock.UnlockableSlotsConfig;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.Slot;
import net.minecraftforge.common.config.Config;
import net.minecraftforge.common.config.ConfigManager;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J3: the default cfg grows Baubles to 21 typed slots; validation warns past 42 extra slots and refuses past 100. */
@RunWith(LaunchRunner.class)
public class ExtraSlotLayoutTest {

    /**
     * Main.player is set once a test has started the game, so a second test in this class reuses
     * that player.
     */
    private static EntityPlayerMP player() {
        return Main.player != null ? Main.player : TestGame.start();
    }

    @Test
    public void defaultConfigGivesTwentyOneTypedSlots() throws Exception {
        EntityPlayerMP player = player();
        // 7 base slots + 2 extra for each of the 7 types = 21.
        assertEquals(21, BaublesApi.getBaublesHandler(player).getSlots());

        ContainerPlayerExpanded container = new ContainerPlayerExpanded(player.field_71071_by, true, player);
        // The bauble slots follow the first 9 entries of the slot list, which is why bauble slot n
        // sits at index 9 + n below.
        assertEquals(9 + 21 + 37, container.field_75151_b.size());
        // Index 15 is bauble slot 6, the last base slot, which stays a plain slot.
        assertFalse(container.field_75151_b.get(15) instanceof SlotBaubleTyped);
        // Index 30 is the first entry after the 21 bauble slots (9 + 21).
        assertSame(player.field_71071_by, container.field_75151_b.get(30).field_75224_c);
        BaubleType[] order = {BaubleType.AMULET, BaubleType.RING, BaubleType.BELT, BaubleType.HEAD, BaubleType.BODY,
                BaubleType.CHARM, BaubleType.TRINKET};
        // Panel places: the unlocked extra slots in order; the default rules lock each type's extra #1 and both trinkets.
        int[] places = {0, -1, 1, -1, 2, -1, 3, -1, 4, -1, 5, -1, -1, -1};
        // globalVisualIndex is not accessible from here, so it is read by reflection.
        Field place = SlotBaubleTyped.class.getDeclaredField("globalVisualIndex");
        place.setAccessible(true);
        for (int id = 7; id < 21; id++) {
            Slot slot = container.field_75151_b.get(9 + id);
            assertTrue("slot " + id, slot instanceof SlotBaubleTyped);
            SlotBaubleTyped typed = (SlotBaubleTyped) slot;
            assertEquals(id, typed.getLogicalSlotId());
            assertEquals(9 + id, slot.field_75222_d);
            // Each type owns two consecutive ids; for example id 9 gives (9-7)/2 = 1, RING, and id
            // 20 gives 6, TRINKET.
            assertSame(order[(id - 7) / 2], typed.getExpectedType());
            // Locked slots hold -1; id 8 maps to places[1] = -1 and id 9 to places[2] = 1.
            assertEquals(places[id - 7], place.getInt(typed));
        }
        // Slot 21 lies past the end of the layout, so no type is expected there.
        assertNull(SlotLayoutHelper.getExpectedTypeForSlot(21));

        // Amulets keep base slot 0 and gain the first two extras, 7 and 8.
        assertArrayEquals(new int[]{0, 7, 8}, BaubleType.AMULET.getValidSlots());
        assertArrayEquals(new int[]{1, 2, 9, 10}, BaubleType.RING.getValidSlots());
        // Trinkets fit every base slot 0–6 and also get the last pair, 19 and 20.
        assertArrayEquals(new int[]{0, 1, 2, 3, 4, 5, 6, 19, 20}, BaubleType.TRINKET.getValidSlots());
        assertTrue(BaubleType.BELT.hasSlot(12));
        // The belt extras are 11 and 12; 9 belongs to the rings.
        assertFalse(BaubleType.BELT.hasSlot(9));

        UnlockableSlotsConfig.SlotInfo info = SlotLayoutHelper.getSlotInfo(10);
        assertEquals("RING", info.type);
        // Slot 10 is the second ring extra (9 is the first), so its zero-based index is 1.
        assertEquals(1, info.extraIndex);
        // Base slots are not extra slots, so they have no SlotInfo.
        assertNull(SlotLayoutHelper.getSlotInfo(6));
        assertNull(SlotLayoutHelper.getSlotInfo(21));
    }

    @Test
    public void validationWarnsPast42AndRefusesPast100() throws Exception {
        // Starting the game first makes the cfg and the config class exist before validate
        // rewrites and syncs them.
        player();
        // The other six types keep 2 extra slots each: 12 + amulets.
        assertEquals("", validate(30, true));
        // 31 + 12 = 43 passes the warning threshold of 42 but is still valid.
        assertTrue(validate(31, true).contains("WARNING: Total extra slots = 43"));
        // 88 + 12 = 100 still warns but is valid, since only totals above 100 are refused.
        assertTrue(validate(88, true).contains("WARNING: Total extra slots = 100"));
        // 89 + 12 = 101 is refused, and validateConfig returns false.
        assertTrue(validate(89, false).contains("Config Error: Total extra slots 101 exceeds max 100!"));
    }

    private static String validate(int amulets, boolean valid) throws Exception {
        TestGame.writeConfig("I:\"Extra Amulets\"=" + amulets);
        // The sync copies the rewritten file into the static fields; without it validateConfig
        // would check the old counts.
        ConfigManager.sync("torbezo", Config.Type.INSTANCE);
        assertEquals(amulets, ExtraBaublesConfig.extraAmulets);
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Set after setOut, this sends stderr into the same buffer, so warnings and errors are
        // read together.
        System.setErr(System.out);
        boolean result = ExtraBaublesConfig.validateConfig();
        // Both streams are restored before the assertion, so its failure is printed normally.
        System.setOut(out);
        System.setErr(err);
        assertEquals(valid, result);
        return printed.toString();
    }
}

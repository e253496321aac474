package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J8: with the default rules the slots they name are locked and every other slot is free; rules off frees all. */
@RunWith(LaunchRunner.class)
public class UnlockLocksTest {

    @Test
    public void slotsNamedByRulesLockedUntilRulesOff() throws Exception {
        EntityPlayerMP player = TestGame.start();
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        assertFalse(mgr.isSlotUnlocked(player, 8));
        assertFalse(mgr.isSlotUnlocked(Main.clientPlayer, 8));
        assertTrue(mgr.isSlotUnlocked(player, 7));
        assertTrue(mgr.isSlotUnlocked(Main.clientPlayer, 7));
        Set<Integer> free = new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 9, 11, 13, 15, 17));
        assertEquals(free, mgr.getAvailableSlots(player.func_110124_au()));

        // The config screen saves the file and posts the change event.
        TestGame.writeConfig("B:\"Enable Unlock Rules\"=false");
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, true));
        assertTrue(mgr.isSlotUnlocked(player, 8));
        assertEquals(21, mgr.getAvailableSlots(player.func_110124_au()).size());
    }
}

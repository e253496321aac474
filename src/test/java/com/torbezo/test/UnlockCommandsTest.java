/*
 * Runs /unlockslot and /unlockdebug through the server's command manager as the test player and
 * compares the chat replies, joined by newlines. The player lives in a static field and is started
 * lazily, so whichever test runs first starts the game and the other reuses it. run sets the op
 * flag and clears earlier messages before each command, so each reply covers one command only.
 */
package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import java.util.stream.Collectors;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J13 /unlockslot and J14 /unlockdebug, run by the player as chat commands. */
@RunWith(LaunchRunner.class)
public class UnlockCommandsTest {

    /**
     * Shared by both tests; it stays null until the first command or the debug test starts the
     * game.
     */
    private static EntityPlayerMP player;

    private static String run(boolean op, String command) {
        if (player == null) player = TestGame.start();
        player.op = op;
        player.receivedMessages.clear();
        Main.server.func_71187_D().func_71556_a(player, command);
        return player.receivedMessages.stream().map(m -> m.func_150260_c()).collect(Collectors.joining("\n"));
    }

    @Test
    public void unlockSlotUnlocksForOperatorsAndRejectsBadInput() {
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        assertEquals("Unlocked slot 8 (AMULET:1) for Player", run(true, "/unlockslot Player 8"));
        assertTrue(mgr.isSlotUnlocked(player, 8));
        // Counted after the successful unlock, then compared at the end to show the rejected
        // commands changed nothing.
        int available = mgr.getAvailableSlots(player.func_110124_au()).size();
        assertEquals("Use it as /unlockslot <player> <slot>", run(true, "/unlockslot Player"));
        assertEquals("No player named Nobody is online", run(true, "/unlockslot Nobody 10"));
        assertEquals("ten is not a whole number", run(true, "/unlockslot Player ten"));
        // Slots 3 and 21 are both rejected as not extra slots, on either side of the extra slots
        // the other commands use.
        assertTrue(run(true, "/unlockslot Player 3").startsWith("Slot 3 is not an extra slot"));
        assertTrue(run(true, "/unlockslot Player 21").startsWith("Slot 21 is not an extra slot"));
        // A non-operator is refused, and slot 10 stays locked.
        assertEquals("Only operators may run /unlockslot", run(false, "/unlockslot Player 10"));
        assertFalse(mgr.isSlotUnlocked(player, 10));
        assertEquals(available, mgr.getAvailableSlots(player.func_110124_au()).size());
    }

    @Test
    public void unlockDebugListsLockedSlotsAndRuleProgress() {
        // Needed because this test may run before the other one.
        if (player == null) player = TestGame.start();
        // Three kills give the 3/100 progress the debug output reports for the zombie rule.
        for (int i = 0; i < 3; i++) UnlockEventConditionsTest.killZombie(player);
        String out = run(true, "/unlockdebug Player");
        assertTrue(out, out.contains("Locked slots: ") && out.contains("10 (RING:1), 12 (BELT:1)"));
        assertTrue(out, out.contains("TRINKET:0 (slot 19) kill_entity minecraft:zombie 100: 3/100 - not met"));
        // With no player name the command reports on the sender, so its output matches the named
        // run.
        assertEquals(out, run(true, "/unlockdebug"));
    }
}

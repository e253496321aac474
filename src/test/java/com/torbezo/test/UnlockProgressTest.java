package com.torbezo.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;
import com.torbezo.accessorybox.unlock.rules.RuleChecker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J12: with saving on, unlocks and counts survive logout and a server restart; death resets them (keep off) or keeps
 * them (keep on); a damaged progress file starts the player afresh; with saving off, a login does not read the file.
 */
@RunWith(LaunchRunner.class)
public class UnlockProgressTest {

    @Test
    public void unlockProgressKeptPerSaveAndDeathOptions() throws Exception {
        TestGame.writeConfig("B:\"Save Unlock Progress\"=true", "B:\"Keep Progress On Death\"=false");
        EntityPlayerMP player = TestGame.start();
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        eatGoldenApple(player);
        for (int i = 0; i < 3; i++) UnlockEventConditionsTest.killZombie(player);
        assertTrue(mgr.isSlotUnlocked(player, 10));

        Main.logout();
        assertFalse(mgr.isSlotUnlocked(player, 10));
        player = Main.login("Player");
        assertTrue(mgr.isSlotUnlocked(player, 10));
        Main.logout();
        Main.stopServer();
        Main.startServer();
        player = Main.login("Player");
        assertTrue(mgr.isSlotUnlocked(player, 10));
        assertTrue(mgr.isSlotUnlocked(Main.clientPlayer, 10));
        assertTrue(RuleChecker.describe(player, RuleChecker.getRules().get(6)).contains(": 3/100"));

        assertTrue(player.func_70097_a(DamageSource.field_76380_i, 1000.0F));
        assertFalse(mgr.isSlotUnlocked(player, 10));
        Main.logout();
        Main.stopServer();
        Main.startServer();
        player = Main.login("Player");
        assertFalse(mgr.isSlotUnlocked(player, 10));
        assertTrue(RuleChecker.describe(player, RuleChecker.getRules().get(6)).contains(": 0/100"));

        TestGame.changeConfig("B:\"Save Unlock Progress\"=true", "B:\"Keep Progress On Death\"=true");
        eatGoldenApple(player);
        assertTrue(player.func_70097_a(DamageSource.field_76380_i, 1000.0F));
        assertTrue(mgr.isSlotUnlocked(player, 10));

        // A damaged file: the login starts afresh and the next save writes a good file again.
        Main.logout();
        File file = new File("saves/world/torbezo_unlocks/" + player.func_110124_au() + ".json");
        Files.write(file.toPath(), "{\"unlocked\": [\"RING:1\"".getBytes(StandardCharsets.UTF_8));
        player = Main.login("Player");
        assertFalse(mgr.isSlotUnlocked(player, 10));
        eatGoldenApple(player);
        Main.logout();
        player = Main.login("Player");
        assertTrue(mgr.isSlotUnlocked(player, 10));

        // Saving off: the unlock in the file is not read at the next login.
        TestGame.changeConfig("B:\"Save Unlock Progress\"=false");
        Main.logout();
        player = Main.login("Player");
        assertFalse(mgr.isSlotUnlocked(player, 10));
    }

    private static void eatGoldenApple(EntityPlayerMP player) {
        player.func_184611_a(EnumHand.MAIN_HAND, TestGame.stack("minecraft:golden_apple"));
        player.field_71134_c.func_187250_a(player, player.field_70170_p, player.func_184614_ca(), EnumHand.MAIN_HAND);
        Main.tick(32);
    }
}

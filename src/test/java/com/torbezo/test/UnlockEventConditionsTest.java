package com.torbezo.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import net.minecraft.client.main.Main;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J9: eating (any meta / meta 1 only), zombie kills counted to 100 and a right-click with an ender pearl unlock slots. */
@RunWith(LaunchRunner.class)
public class UnlockEventConditionsTest {

    @Test
    public void eatingKillingAndUsingUnlockTheirSlots() throws Exception {
        TestGame.writeConfig("S:\"Unlock Rules\" <", "RING:1|item_consume|minecraft:golden_apple",
            "TRINKET:0|kill_entity|minecraft:zombie|100", "TRINKET:1|item_consume|minecraft:golden_apple:1",
            "BELT:0|item_use|minecraft:ender_pearl", ">");
        EntityPlayerMP player = TestGame.start();
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();

        rightClick(player, TestGame.stack("minecraft:golden_apple", 1, 0));
        Main.tick(32);
        assertTrue(player.func_184614_ca().func_190926_b());
        assertTrue(mgr.isSlotUnlocked(player, 10));
        assertFalse(mgr.isSlotUnlocked(player, 20));
        rightClick(player, TestGame.stack("minecraft:golden_apple", 1, 1));
        Main.tick(32);
        assertTrue(mgr.isSlotUnlocked(player, 20));

        for (int i = 0; i < 99; i++) killZombie(player);
        assertFalse(mgr.isSlotUnlocked(player, 19));
        killZombie(player);
        assertTrue(mgr.isSlotUnlocked(player, 19));

        assertFalse(mgr.isSlotUnlocked(player, 11));
        rightClick(player, TestGame.stack("minecraft:ender_pearl"));
        assertTrue(mgr.isSlotUnlocked(player, 11));
    }

    private static void rightClick(EntityPlayerMP player, ItemStack stack) {
        player.func_184611_a(EnumHand.MAIN_HAND, stack);
        player.field_71134_c.func_187250_a(player, player.field_70170_p, stack, EnumHand.MAIN_HAND);
    }

    static void killZombie(EntityPlayerMP player) {
        EntityZombie zombie = new EntityZombie(player.field_70170_p);
        player.field_70170_p.func_72838_d(zombie);
        assertTrue(zombie.func_70097_a(DamageSource.func_76365_a(player), 50.0F));
        assertFalse(zombie.func_70089_S());
    }
}

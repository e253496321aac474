/*
 * Writes one config with a rule for each event kind, then triggers the events one at a time on the
 * server player, checking that the matching slot unlocks. Slot numbers follow each rule's type and
 * index: RING:1 is 10, TRINKET:0 19, TRINKET:1 20, BELT:0 11, AMULET:1 8, HEAD:1 14, BODY:1 16,
 * CHARM:1 18 and CHARM:0 17. The config array is kept so one entry can be flipped and reposted
 * through changeConfig during the test. The helpers spawn entities in the player's world and hit
 * them with player damage so the events credit this player.
 */
package com.torbezo.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import net.minecraft.advancements.Advancement;
import net.minecraft.client.main.Main;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J9: eating (any meta / meta 1 only), zombie kills counted to 100, a right-click with an ender pearl, a crafted
 * result taken, diamonds picked up (with and without "Count Existing Items"), an advancement and entering the nether
 * unlock slots; with "Cross Dimension Count" false, kills count per dimension.
 */
@RunWith(LaunchRunner.class)
public class UnlockEventConditionsTest {

    @Test
    public void eventsUnlockTheirSlots() throws Exception {
        String[] config = {"B:\"Cross Dimension Count\"=false", "B:\"Count Existing Items\"=false",
            "S:\"Unlock Rules\" <", "RING:1|item_consume|minecraft:golden_apple",
            "TRINKET:0|kill_entity|minecraft:zombie|100", "TRINKET:1|item_consume|minecraft:golden_apple:1",
            "BELT:0|item_use|minecraft:ender_pearl", "AMULET:1|item_crafting|minecraft:iron_chestplate",
            "HEAD:1|item_pickup|minecraft:diamond|3", "BODY:1|advancement|minecraft:story/mine_diamond",
            "CHARM:1|dimension|-1", "CHARM:0|kill_entity|minecraft:wither|2", ">"};
        TestGame.writeConfig(config);
        EntityPlayerMP player = TestGame.start();
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();

        // Eating needs time; 32 ticks finish the use, shown by the emptied main hand.
        rightClick(player, TestGame.stack("minecraft:golden_apple", 1, 0));
        Main.tick(32);
        assertTrue(player.func_184614_ca().func_190926_b());
        assertTrue(mgr.isSlotUnlocked(player, 10));
        // A meta 0 apple meets the any-meta RING:1 rule but not TRINKET:1, which asks for meta 1.
        assertFalse(mgr.isSlotUnlocked(player, 20));
        rightClick(player, TestGame.stack("minecraft:golden_apple", 1, 1));
        Main.tick(32);
        assertTrue(mgr.isSlotUnlocked(player, 20));

        // 99 kills stay below the 100 needed; the hundredth unlocks slot 19.
        for (int i = 0; i < 99; i++) killZombie(player);
        assertFalse(mgr.isSlotUnlocked(player, 19));
        killZombie(player);
        assertTrue(mgr.isSlotUnlocked(player, 19));

        assertFalse(mgr.isSlotUnlocked(player, 11));
        // The pearl rule unlocks on the use itself, with no ticks in between.
        rightClick(player, TestGame.stack("minecraft:ender_pearl"));
        assertTrue(mgr.isSlotUnlocked(player, 11));

        ContainerPlayer inventory = (ContainerPlayer) player.field_71069_bz;
        // Puts the chestplate in result slot 0 of the player's own container; taking it with a
        // click counts as crafting it.
        inventory.field_75179_f.func_70299_a(0, TestGame.stack("minecraft:iron_chestplate"));
        assertFalse(mgr.isSlotUnlocked(player, 8));
        inventory.func_75144_a(0, 0, ClickType.PICKUP, player);
        assertTrue(mgr.isSlotUnlocked(player, 8));

        // 2 diamonds held, 1 picked up: 1/3 until "Count Existing Items" counts the held ones too.
        player.field_71071_by.func_70441_a(TestGame.stack("minecraft:diamond", 2, 0));
        // This pickup brings the count to 1 of 3, because the 2 diamonds already held are not
        // counted.
        pickUp(player);
        assertFalse(mgr.isSlotUnlocked(player, 14));
        config[1] = "B:\"Count Existing Items\"=true";
        TestGame.changeConfig(config);
        // Now the diamonds already held count too, so this pickup reaches the 3 needed.
        pickUp(player);
        assertTrue(mgr.isSlotUnlocked(player, 14));

        // A different advancement leaves slot 16 locked; only the named one unlocks it.
        player.grantAdvancement(new Advancement(new ResourceLocation("minecraft:story/mine_stone")));
        assertFalse(mgr.isSlotUnlocked(player, 16));
        player.grantAdvancement(new Advancement(new ResourceLocation("minecraft:story/mine_diamond")));
        assertTrue(mgr.isSlotUnlocked(player, 16));

        // One wither killed here and one in the nether are 1/2 in each dimension.
        killWither(player);
        // Entering dimension -1 unlocks CHARM:1 at once; the wither killed before the move counts
        // only in the first dimension.
        player.func_184204_a(-1);
        assertTrue(mgr.isSlotUnlocked(player, 18));
        killWither(player);
        // One nether kill is 1/2 there; the second makes 2/2 and unlocks slot 17.
        assertFalse(mgr.isSlotUnlocked(player, 17));
        killWither(player);
        assertTrue(mgr.isSlotUnlocked(player, 17));
    }

    /**
     * Spawns a single diamond in the player's world and lets the player collide with it, so pickup
     * goes through the world's collection path.
     */
    private static void pickUp(EntityPlayerMP player) {
        EntityItem item = new EntityItem(player.field_70170_p, 0, 0, 0, TestGame.stack("minecraft:diamond"));
        player.field_70170_p.func_72838_d(item);
        item.func_70100_b_(player);
    }

    private static void killWither(EntityPlayerMP player) {
        EntityWither wither = new EntityWither(player.field_70170_p);
        player.field_70170_p.func_72838_d(wither);
        // The assert makes a hit that fails to land fail here rather than at a later unlock check.
        assertTrue(wither.func_70097_a(DamageSource.func_76365_a(player), 1000.0F));
    }

    private static void rightClick(EntityPlayerMP player, ItemStack stack) {
        player.func_184611_a(EnumHand.MAIN_HAND, stack);
        // Sets the stack in the main hand first, so the item use acts on the held stack.
        player.field_71134_c.func_187250_a(player, player.field_70170_p, stack, EnumHand.MAIN_HAND);
    }

    /**
     * Package-private so UnlockCommandsTest can build zombie kill progress; the asserts fail here
     * if the 50 damage hit doesn't kill.
     */
    static void killZombie(EntityPlayerMP player) {
        EntityZombie zombie = new EntityZombie(player.field_70170_p);
        player.field_70170_p.func_72838_d(zombie);
        assertTrue(zombie.func_70097_a(DamageSource.func_76365_a(player), 50.0F));
        assertFalse(zombie.func_70089_S());
    }
}

package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;
import com.torbezo.accessorybox.unlock.rules.RuleChecker;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J10: state rules are checked at the "Rule Check Interval"; in AND mode a slot needs all of its rules. An equipped
 * helmet unlocks its slot; a worn bauble (not temporary) unlocks its slot for good.
 */
@RunWith(LaunchRunner.class)
public class UnlockStateConditionsTest {

    @Test
    public void stateRulesCheckedAtIntervalAndModeNeedsAll() throws Exception {
        TestGame.writeConfig("B:\"Rule OR Mode\"=false", "S:\"Unlock Rules\" <", "HEAD:1|level|15",
            "BELT:0|level|15", "BELT:0|inventory_item|minecraft:diamond|16",
            "AMULET:1|equipped_item|minecraft:diamond_helmet", "RING:1|wear_bauble|test:belt", "ring:1|level|1", ">");
        EntityPlayerMP player = TestGame.start();
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        // "ring:1" locks no slot (the lock check reads "RING:1|" case-sensitively), so it is no rule either.
        assertEquals(5, RuleChecker.getRules().size());

        player.func_82242_a(15);
        Main.tick();
        assertFalse(mgr.isSlotUnlocked(player, 14));
        toNextCheck(player);
        assertTrue(mgr.isSlotUnlocked(player, 14));
        assertFalse(mgr.isSlotUnlocked(player, 11));

        player.field_71071_by.func_70441_a(TestGame.stack("minecraft:diamond", 15, 0));
        toNextCheck(player);
        assertFalse(mgr.isSlotUnlocked(player, 11));
        player.field_71071_by.func_70441_a(TestGame.stack("minecraft:diamond"));
        toNextCheck(player);
        assertTrue(mgr.isSlotUnlocked(player, 11));

        assertFalse(mgr.isSlotUnlocked(player, 8));
        assertFalse(mgr.isSlotUnlocked(player, 10));
        player.func_184201_a(EntityEquipmentSlot.HEAD, TestGame.stack("minecraft:diamond_helmet"));
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        baubles.setStackInSlot(3, TestGame.bauble(BaubleType.BELT));
        toNextCheck(player);
        assertTrue(mgr.isSlotUnlocked(player, 8));
        assertTrue(mgr.isSlotUnlocked(player, 10));
        baubles.setStackInSlot(3, ItemStack.field_190927_a);
        toNextCheck(player);
        assertTrue(mgr.isSlotUnlocked(player, 10));
    }

    /** Ticks up to the next multiple of the default interval (40). */
    static void toNextCheck(EntityPlayerMP player) {
        do Main.tick(); while (player.field_70173_aa % 40 != 0);
    }
}

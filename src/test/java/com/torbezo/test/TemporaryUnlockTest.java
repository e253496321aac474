/*
 * Runs a temporary wear_bauble unlock through all three loss behaviors on one player. Wearing the
 * test ring in slot 1 unlocks amulet slot 8, and removing it locks the slot again at the next
 * check. Between phases, changeConfig rewrites the cfg and posts the change, so the running game
 * picks up the new behavior without a restart. wearAndLose repeats the wear, fill, open and remove
 * steps for the later phases.
 */
package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;
import baubles.common.container.ContainerPlayerExpanded;

import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import java.util.Collections;

import net.minecraft.client.main.Main;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J11: a temporary wear_bauble unlock holds while the bauble is worn; lost, the slot's item goes to the inventory
 * ("inventory", the container closed), to the ground ("drop", the container left open) or stays ("keep").
 */
@RunWith(LaunchRunner.class)
public class TemporaryUnlockTest {

    @Test
    public void lostTemporaryUnlockHandlesItemPerBehavior() throws Exception {
        // The rule AMULET:1 is slot 8; the first phase moves a lost item to the inventory and
        // closes the container.
        TestGame.writeConfig("S:\"Temporary Slot Behavior\"=inventory", "B:\"Close Container On Loss\"=true",
            "S:\"Unlock Rules\" <", "AMULET:1|wear_bauble|test:ring|temporary", ">");
        EntityPlayerMP player = TestGame.start();
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);

        // The ring in base slot 1 meets the rule, but the unlock is only seen after the next
        // periodic check, which toNextCheck advances to.
        baubles.setStackInSlot(1, TestGame.bauble(BaubleType.RING));
        UnlockStateConditionsTest.toNextCheck(player);
        assertTrue(mgr.isSlotUnlocked(player, 8));
        ItemStack amulet = TestGame.bauble(BaubleType.AMULET);
        baubles.setStackInSlot(8, amulet);
        // An expanded container is open at loss time so the close-on-loss setting has something to
        // close.
        player.field_71070_bA = new ContainerPlayerExpanded(player.field_71071_by, false, player);
        UnlockStateConditionsTest.toNextCheck(player);
        // While the ring is still worn, a check leaves the amulet in slot 8.
        assertSame(amulet, baubles.getStackInSlot(8));

        baubles.setStackInSlot(1, ItemStack.field_190927_a);
        UnlockStateConditionsTest.toNextCheck(player);
        assertFalse(mgr.isSlotUnlocked(player, 8));
        // With "inventory" the amulet leaves slot 8 for the main inventory and its item records
        // exactly one unequip.
        assertTrue(baubles.getStackInSlot(8).func_190926_b());
        assertTrue(player.field_71071_by.field_70462_a.stream().anyMatch(s -> s.func_77973_b() == amulet.func_77973_b()));
        assertEquals(Collections.singletonList("unequip"), ((TestGame.TestBauble) amulet.func_77973_b()).calls);
        // The open-container field now holds the same object as the player's other container
        // field, so the expanded one was closed.
        assertSame(player.field_71069_bz, player.field_71070_bA);

        TestGame.changeConfig("S:\"Temporary Slot Behavior\"=drop", "B:\"Close Container On Loss\"=false",
            "S:\"Unlock Rules\" <", "AMULET:1|wear_bauble|test:ring|temporary", ">");
        // With "drop" the amulet becomes an item entity in the player's world, and since closing
        // is off the expanded container stays open.
        ItemStack dropped = wearAndLose(player, baubles);
        assertTrue(baubles.getStackInSlot(8).func_190926_b());
        assertTrue(player.field_70170_p.field_72996_f.stream()
            .anyMatch(e -> e instanceof EntityItem && ((EntityItem) e).func_92059_d().func_77973_b() == dropped.func_77973_b()));
        assertTrue(player.field_71070_bA instanceof ContainerPlayerExpanded);

        TestGame.changeConfig("S:\"Temporary Slot Behavior\"=keep", "S:\"Unlock Rules\" <",
            "AMULET:1|wear_bauble|test:ring|temporary", ">");
        ItemStack kept = wearAndLose(player, baubles);
        // With "keep" the amulet stays in the now-locked slot, even after 20 more ticks.
        Main.tick(20);  // the illegal-item fixer leaves it too
        assertSame(kept, baubles.getStackInSlot(8));
    }

    /** Wears the ring, puts an amulet in slot 8 with the inventory open, takes the ring off: slot 8 locks again. */
    private static ItemStack wearAndLose(EntityPlayerMP player, IBaublesItemHandler baubles) {
        baubles.setStackInSlot(1, TestGame.bauble(BaubleType.RING));
        UnlockStateConditionsTest.toNextCheck(player);
        ItemStack amulet = TestGame.bauble(BaubleType.AMULET);
        baubles.setStackInSlot(8, amulet);
        // Opened after slot 8 is filled and before the ring is removed, matching the order of the
        // first phase.
        player.field_71070_bA = new ContainerPlayerExpanded(player.field_71071_by, false, player);
        baubles.setStackInSlot(1, ItemStack.field_190927_a);
        UnlockStateConditionsTest.toNextCheck(player);
        assertFalse(SlotUnlockManager.getInstance().isSlotUnlocked(player, 8));
        // Returned so the caller can look for that item in the world or in slot 8.
        return amulet;
    }
}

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

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J11: a temporary wear_bauble unlock holds while the bauble is worn; lost, the slot's item goes to the inventory. */
@RunWith(LaunchRunner.class)
public class TemporaryUnlockTest {

    @Test
    public void lostTemporaryUnlockMovesItemToInventoryAndClosesContainer() throws Exception {
        TestGame.writeConfig("S:\"Temporary Slot Behavior\"=inventory", "B:\"Close Container On Loss\"=true",
            "S:\"Unlock Rules\" <", "AMULET:1|wear_bauble|test:ring|temporary", ">");
        EntityPlayerMP player = TestGame.start();
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);

        baubles.setStackInSlot(1, TestGame.bauble(BaubleType.RING));
        UnlockStateConditionsTest.toNextCheck(player);
        assertTrue(mgr.isSlotUnlocked(player, 8));
        ItemStack amulet = TestGame.bauble(BaubleType.AMULET);
        baubles.setStackInSlot(8, amulet);
        player.field_71070_bA = new ContainerPlayerExpanded(player.field_71071_by, false, player);
        UnlockStateConditionsTest.toNextCheck(player);
        assertSame(amulet, baubles.getStackInSlot(8));

        baubles.setStackInSlot(1, ItemStack.field_190927_a);
        UnlockStateConditionsTest.toNextCheck(player);
        assertFalse(mgr.isSlotUnlocked(player, 8));
        assertTrue(baubles.getStackInSlot(8).func_190926_b());
        assertTrue(player.field_71071_by.field_70462_a.stream().anyMatch(s -> s.func_77973_b() == amulet.func_77973_b()));
        assertEquals(Collections.singletonList("unequip"), ((TestGame.TestBauble) amulet.func_77973_b()).calls);
        assertSame(player.field_71069_bz, player.field_71070_bA);
    }
}

package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;
import baubles.common.container.ContainerPlayerExpanded;
import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.ItemStack;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J4: clicks on the extra slots of the expanded inventory: typed acceptance, a locked slot refusing, callbacks. */
@RunWith(LaunchRunner.class)
public class TypedSlotTest {

    @Test
    public void extraSlotsAcceptByTypeRefuseLockedAndCallBack() {
        EntityPlayerMP player = TestGame.start();
        ContainerPlayerExpanded container = new ContainerPlayerExpanded(player.field_71071_by, true, player);
        player.field_71070_bA = container;
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        InventoryPlayer inventory = player.field_71071_by;
        ItemStack ring = TestGame.bauble(BaubleType.RING);
        List<String> calls = ((TestGame.TestBauble) ring.func_77973_b()).calls;

        // Belt slot 11 and the locked ring slot 10 (rule RING:1) refuse the ring; it stays on the cursor.
        inventory.func_70437_b(ring);
        for (int slot : new int[]{11, 10}) {
            container.func_75144_a(9 + slot, 0, ClickType.PICKUP, player);
            assertTrue(baubles.getStackInSlot(slot).func_190926_b());
            assertSame(ring, inventory.func_70445_o());
        }
        assertTrue(calls.isEmpty());

        // Ring slot 9 takes it and the ring sees onEquipped once; picking it up again gives one onUnequipped.
        container.func_75144_a(9 + 9, 0, ClickType.PICKUP, player);
        assertSame(ring.func_77973_b(), baubles.getStackInSlot(9).func_77973_b());
        assertTrue(inventory.func_70445_o().func_190926_b());
        assertEquals(Arrays.asList("equip"), calls);
        container.func_75144_a(9 + 9, 0, ClickType.PICKUP, player);
        assertTrue(baubles.getStackInSlot(9).func_190926_b());
        assertSame(ring.func_77973_b(), inventory.func_70445_o().func_77973_b());
        assertEquals(Arrays.asList("equip", "unequip"), calls);

        // Once unlocked, trinket slot 19 takes the ring; a trinket item fits the amulet and belt slots.
        assertTrue(SlotUnlockManager.getInstance().unlockSlot(player, 19));
        container.func_75144_a(9 + 19, 0, ClickType.PICKUP, player);
        assertSame(ring.func_77973_b(), baubles.getStackInSlot(19).func_77973_b());
        for (int slot : new int[]{7, 11}) {
            ItemStack trinket = TestGame.bauble(BaubleType.TRINKET);
            inventory.func_70437_b(trinket);
            container.func_75144_a(9 + slot, 0, ClickType.PICKUP, player);
            assertSame(trinket.func_77973_b(), baubles.getStackInSlot(slot).func_77973_b());
        }
    }
}

package com.torbezo.test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;
import baubles.common.container.ContainerPlayerExpanded;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.ClickType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J5: shift-click moves a ring between the inventory and a free extra ring slot of the grown container. */
@RunWith(LaunchRunner.class)
public class ShiftClickTest {

    @Test
    public void shiftClickRingIntoFreeExtraRingSlotAndBack() {
        EntityPlayerMP player = TestGame.start();
        ContainerPlayerExpanded container = new ContainerPlayerExpanded(player.field_71071_by, true, player);
        player.field_71070_bA = container;
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        NonNullList<ItemStack> main = player.field_71071_by.field_70462_a;
        Item ring = TestGame.bauble(BaubleType.RING).func_77973_b();
        // The base ring slots 1 and 2 are taken; slot 9 is the free extra ring slot, 10 is locked (rule RING:1).
        baubles.setStackInSlot(1, new ItemStack(ring));
        baubles.setStackInSlot(2, new ItemStack(ring));
        // Main inventory index 9 sits right after the 21 bauble slots: container index 9 + 21.
        main.set(9, new ItemStack(ring));
        main.set(10, new ItemStack(ring));

        container.func_75144_a(30, 0, ClickType.QUICK_MOVE, player);
        assertSame(ring, baubles.getStackInSlot(9).func_77973_b());
        assertTrue(main.get(9).func_190926_b());

        // No free ring slot is left (10 is locked): the second ring stays where it is.
        container.func_75144_a(31, 0, ClickType.QUICK_MOVE, player);
        assertTrue(baubles.getStackInSlot(10).func_190926_b());
        assertSame(ring, main.get(10).func_77973_b());

        // Back: from bauble slot 9 (container index 18) to the first free main inventory slot.
        container.func_75144_a(18, 0, ClickType.QUICK_MOVE, player);
        assertTrue(baubles.getStackInSlot(9).func_190926_b());
        assertSame(ring, main.get(9).func_77973_b());
        assertTrue(((TestGame.TestBauble) ring).calls.contains("unequip"));
    }
}

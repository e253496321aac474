package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J7: every 20th player tick a bauble in a slot of the wrong type or a locked slot goes to the inventory or drops. */
@RunWith(LaunchRunner.class)
public class IllegalFixerTest {

    /** The logged-in player with an empty main inventory. */
    private static EntityPlayerMP player() {
        EntityPlayerMP player = Main.player != null ? Main.player : TestGame.start();
        for (int i = 0; i < 36; i++) player.field_71071_by.field_70462_a.set(i, ItemStack.field_190927_a);
        return player;
    }

    /** Ticks until the next player tick is a 20th one. */
    private static void tickToNineteen(EntityPlayerMP player) {
        do Main.tick(); while (player.field_70173_aa % 20 != 19);
    }

    private static long inInventory(EntityPlayerMP player, Item item) {
        return player.field_71071_by.field_70462_a.stream().filter(s -> s.func_77973_b() == item).count();
    }

    /** Puts a ring in slot 11 while "Extra Rings"=3 makes it a ring slot; "Extra Rings"=2 then makes it a belt slot. */
    private static void ringInBeltSlot(IBaublesItemHandler baubles, Item ring) throws Exception {
        TestGame.writeConfig("I:\"Extra Rings\"=3");
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, false));
        baubles.setStackInSlot(11, new ItemStack(ring));
        TestGame.writeConfig("I:\"Extra Rings\"=2");
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, false));
    }

    @Test
    public void ringInBeltSlotGoesBackToInventoryOrDrops() throws Exception {
        EntityPlayerMP player = player();
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        Item ring = TestGame.bauble(BaubleType.RING).func_77973_b();
        List<String> calls = ((TestGame.TestBauble) ring).calls;

        ringInBeltSlot(baubles, ring);
        tickToNineteen(player);
        assertSame(ring, baubles.getStackInSlot(11).func_77973_b());
        Main.tick();
        assertTrue(baubles.getStackInSlot(11).func_190926_b());
        assertEquals(1L, inInventory(player, ring));
        assertTrue(calls.contains("unequip"));

        // With the inventory full, the ring is dropped at the player's feet.
        for (int i = 0; i < 36; i++) player.field_71071_by.field_70462_a.set(i, TestGame.stack("minecraft:diamond_sword"));
        ringInBeltSlot(baubles, ring);
        tickToNineteen(player);
        Main.tick();
        assertTrue(baubles.getStackInSlot(11).func_190926_b());
        assertEquals(0L, inInventory(player, ring));
        assertEquals(1L, player.field_70170_p.field_72996_f.stream().filter(e -> e instanceof EntityItem
                && ((EntityItem) e).func_92059_d().func_77973_b() == ring).count());
    }

    @Test
    public void lockedSlotEmptiedUnlessKeepAndLegalItemsStay() throws Exception {
        EntityPlayerMP player = player();
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        Item ring = TestGame.bauble(BaubleType.RING).func_77973_b();
        Item trinket = TestGame.bauble(BaubleType.TRINKET).func_77973_b();
        // Slot 10 is locked (rule RING:1); 9 is a free ring slot; a trinket item fits the belt slot 11.
        baubles.setStackInSlot(9, new ItemStack(ring));
        baubles.setStackInSlot(10, new ItemStack(ring));
        baubles.setStackInSlot(11, new ItemStack(trinket));
        tickToNineteen(player);
        Main.tick();
        assertTrue(baubles.getStackInSlot(10).func_190926_b());
        assertEquals(1L, inInventory(player, ring));
        assertSame(ring, baubles.getStackInSlot(9).func_77973_b());
        assertSame(trinket, baubles.getStackInSlot(11).func_77973_b());

        // "Temporary Slot Behavior" keep leaves items in locked slots.
        TestGame.writeConfig("S:\"Temporary Slot Behavior\"=keep");
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, false));
        baubles.setStackInSlot(10, new ItemStack(ring));
        tickToNineteen(player);
        Main.tick();
        assertSame(ring, baubles.getStackInSlot(10).func_77973_b());
    }
}

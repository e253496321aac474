/*
 * Checks the static hooks the mod exposes to other code against one running test game, with each
 * test logging in its own player. The first test reads bauble slots through the expanded read with
 * and without a type hint. It then installs the augmented-armor delegate and checks that an empty
 * chest armor entry reads a chestplate worn as a bauble. The second test covers the armor-list
 * wrappers, the single-slot wrapper, the armor value total and damage applied to worn chestplate
 * baubles.
 */
package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.IBauble;
import baubles.api.cap.IBaublesItemHandler;
import com.google.common.collect.Lists;
import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.compat.ArmorBaubleHelper;
import com.torbezo.compat.AugmentedArmorDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J29: the hooks other mods' bytecode calls give the documented results. */
@RunWith(LaunchRunner.class)
public class PublicHooksTest {

    /**
     * Runs once before both tests, so both share one started game and only log in separate
     * players.
     */
    @BeforeClass
    public static void start() {
        TestGame.start();
    }

    @Test
    public void expandedSlotReadAndAugmentedArmor() {
        // Its own player name keeps this test's bauble slots apart from the other test's.
        EntityPlayerMP player = Main.login("Reader");
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        ItemStack plain = TestGame.bauble(BaubleType.AMULET);
        Item hinted = new HintAmulet().setRegistryName("test:hint_amulet");
        ItemStack hintedStack = new ItemStack(hinted);
        // Extra slots 7 and 8 both hold amulets: the unhinted read returns slot 7's plain one, and
        // the "HintAmulet" hint returns slot 8's stack, whose item is a HintAmulet.
        baubles.setStackInSlot(7, plain);
        baubles.setStackInSlot(8, hintedStack);
        assertSame(plain, ExtraBaublesConfig.getStackInSlotExpanded(baubles, 0, null));
        assertSame(hintedStack, ExtraBaublesConfig.getStackInSlotExpanded(baubles, 0, "HintAmulet"));
        ItemStack base = TestGame.bauble(BaubleType.AMULET);
        // With base slot 0 filled, the hinted read returns slot 0's stack, so the base slot is
        // preferred even when an extra slot matches the hint.
        baubles.setStackInSlot(0, base);
        assertSame(base, ExtraBaublesConfig.getStackInSlotExpanded(baubles, 0, "HintAmulet"));

        ItemStack chest = TestGame.stack("minecraft:diamond_chestplate");
        // The chestplate sits in bauble slot 9 while chest armor entry 2 is still empty.
        baubles.setStackInSlot(9, chest);
        List<ItemStack> armor = player.field_71071_by.field_70460_b;
        assertTrue(armor.get(2).func_190926_b());
        // install reports true, and afterwards entry 2 reads the bauble chestplate while entry 3,
        // with no matching bauble worn, stays empty.
        assertTrue(AugmentedArmorDelegate.install(player));
        assertSame(chest, armor.get(2));
        assertTrue(armor.get(3).func_190926_b());
        ItemStack iron = TestGame.stack("minecraft:iron_chestplate");
        // A piece set into entry 2 is stored and read back as is, so the bauble piece only shows
        // through an empty entry.
        armor.set(2, iron);
        assertSame(iron, armor.get(2));
    }

    @Test
    public void armorHelperWrappersAddWornArmorBaubles() {
        EntityPlayerMP player = Main.login("Wearer");
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        List<ItemStack> armor = player.field_71071_by.field_70460_b;
        // No armor bauble worn: the caller keeps its own list.
        assertSame(armor, ArmorBaubleHelper.wrapArmorList(armor, (Object) player));

        // Two default-listed chestplates worn as baubles: vanilla entries first, then the pieces in slot order.
        ItemStack chest = TestGame.stack("minecraft:diamond_chestplate");
        ItemStack spare = TestGame.stack("minecraft:diamond_chestplate");
        baubles.setStackInSlot(5, chest);
        baubles.setStackInSlot(9, spare);
        List<ItemStack> merged = new ArrayList<>(armor);
        merged.addAll(Arrays.asList(chest, spare));
        assertEquals(merged, Lists.newArrayList(ArmorBaubleHelper.wrapArmorList(armor, (Object) player)));
        assertEquals(merged, Lists.newArrayList(ArmorBaubleHelper.wrapArmorList(armor, player)));
        assertEquals(merged, Lists.newArrayList((Iterable<?>) ArmorBaubleHelper.augmentArmorListASM(armor, player)));

        // An empty chest slot reads the first chest bauble; a vanilla piece wins.
        ItemStack empty = ItemStack.field_190927_a;
        ItemStack iron = TestGame.stack("minecraft:iron_chestplate");
        assertSame(chest, ArmorBaubleHelper.wrapSlotAccess((Object) empty, player, EntityEquipmentSlot.CHEST));
        assertSame(iron, ArmorBaubleHelper.wrapSlotAccess((Object) iron, player, EntityEquipmentSlot.CHEST));
        assertSame(chest, ArmorBaubleHelper.wrapSlotAccess(empty, player, EntityEquipmentSlot.CHEST));
        assertSame(iron, ArmorBaubleHelper.wrapSlotAccess(iron, player, EntityEquipmentSlot.CHEST));

        // Two worn diamond chestplates give 16, the sum of both pieces.
        assertEquals(16, ArmorBaubleHelper.getBaubleArmorValue(player));
        // Damage of 10 leaves each of the two chestplates at damage 2, so both take the same
        // share.
        ArmorBaubleHelper.damageBaubleArmorASM(player, 10.0F);
        assertEquals(2, chest.func_77952_i());
        assertEquals(2, spare.func_77952_i());
    }

    /**
     * A minimal amulet bauble; its class name is the hint given to the expanded read in the first
     * test.
     */
    public static class HintAmulet extends Item implements IBauble {
        @Override
        public BaubleType getBaubleType(ItemStack stack) {
            return BaubleType.AMULET;
        }
    }
}

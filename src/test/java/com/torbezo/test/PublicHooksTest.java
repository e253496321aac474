package com.torbezo.test;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.IBauble;
import baubles.api.cap.IBaublesItemHandler;
import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.compat.AugmentedArmorDelegate;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J29: the hooks other mods' bytecode calls give the documented results. */
@RunWith(LaunchRunner.class)
public class PublicHooksTest {

    @Test
    public void expandedSlotReadAndAugmentedArmor() {
        EntityPlayerMP player = TestGame.start();
        IBaublesItemHandler baubles = BaublesApi.getBaublesHandler(player);
        ItemStack plain = TestGame.bauble(BaubleType.AMULET);
        Item hinted = new HintAmulet().setRegistryName("test:hint_amulet");
        ItemStack hintedStack = new ItemStack(hinted);
        baubles.setStackInSlot(7, plain);
        baubles.setStackInSlot(8, hintedStack);
        assertSame(plain, ExtraBaublesConfig.getStackInSlotExpanded(baubles, 0, null));
        assertSame(hintedStack, ExtraBaublesConfig.getStackInSlotExpanded(baubles, 0, "HintAmulet"));
        ItemStack base = TestGame.bauble(BaubleType.AMULET);
        baubles.setStackInSlot(0, base);
        assertSame(base, ExtraBaublesConfig.getStackInSlotExpanded(baubles, 0, "HintAmulet"));

        ItemStack chest = TestGame.stack("minecraft:diamond_chestplate");
        baubles.setStackInSlot(9, chest);
        List<ItemStack> armor = player.field_71071_by.field_70460_b;
        assertTrue(armor.get(2).func_190926_b());
        assertTrue(AugmentedArmorDelegate.install(player));
        assertSame(chest, armor.get(2));
        assertTrue(armor.get(3).func_190926_b());
        ItemStack iron = TestGame.stack("minecraft:iron_chestplate");
        armor.set(2, iron);
        assertSame(iron, armor.get(2));
    }

    public static class HintAmulet extends Item implements IBauble {
        @Override
        public BaubleType getBaubleType(ItemStack stack) {
            return BaubleType.AMULET;
        }
    }
}

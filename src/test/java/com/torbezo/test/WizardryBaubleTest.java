package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import baubles.api.BaublesApi;
import electroblob.wizardry.Wizardry;
import electroblob.wizardry.client.gui.GuiSpellDisplay;
import electroblob.wizardry.item.ItemWand;
import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.util.WandHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J26: a wand worn as a bauble draws Wizardry's HUD (none for a wand in hand or without a wand), and sneak + wheel cycles its spell on both sides. */
@RunWith(LaunchRunner.class)
public class WizardryBaubleTest {

    @Test
    public void wandBaubleDrawsHudAndSneakWheelCyclesSpellOnBothSides() throws Exception {
        File cfg = new File("config/torbezo/armor_baubles.json");
        cfg.getParentFile().mkdirs();
        Files.write(cfg.toPath(), "{\"weapon_baubles\": {\"ebwizardry:wand\": {}, \"minecraft:bow\": {}}}".getBytes(StandardCharsets.UTF_8));
        EntityPlayerMP player = TestGame.start();
        Item wand = new ItemWand(5).setRegistryName("ebwizardry:wand");
        Item.field_150901_e.put(wand.getRegistryName(), wand);
        Minecraft mc = Minecraft.func_71410_x();
        mc.func_147108_a(null);
        // A bow bauble in use and no wand: no spell HUD.
        KeyBinding use = KeyBinding.ALL.stream().filter(k -> "key.torbezo.bauble_use".equals(k.func_151464_g())).findFirst().get();
        BaublesApi.getBaublesHandler(player).setStackInSlot(0, TestGame.stack("minecraft:bow"));
        use.setPressed(true);
        Main.tick();
        mc.renderHud(0.5F);
        assertEquals(0, GuiSpellDisplay.spellHudCalls.size() + GuiSpellDisplay.chargeMeterCalls.size());
        use.setPressed(false);

        ItemStack serverWand = new ItemStack(wand);
        BaublesApi.getBaublesHandler(player).setStackInSlot(6, serverWand);
        Main.tick();  // the host copies the server's baubles to the client
        ItemStack clientWand = BaublesApi.getBaublesHandler(Main.clientPlayer).getStackInSlot(6);

        mc.renderHud(0.5F);
        assertEquals(2, GuiSpellDisplay.spellHudCalls.size());
        assertEquals(Arrays.<Object>asList(Main.clientPlayer, clientWand, true, 427, 240, 0.5F, false),
                GuiSpellDisplay.spellHudCalls.get(0));
        assertEquals(true, GuiSpellDisplay.spellHudCalls.get(1).get(6));
        assertEquals(1, GuiSpellDisplay.chargeMeterCalls.size());
        assertEquals(clientWand, GuiSpellDisplay.chargeMeterCalls.get(0).get(1));
        // A wand in hand draws its own HUD: the bauble's is not drawn a second time.
        Main.clientPlayer.func_184611_a(EnumHand.MAIN_HAND, new ItemStack(wand));
        mc.renderHud(0.5F);
        assertEquals(2, GuiSpellDisplay.spellHudCalls.size());
        assertEquals(1, GuiSpellDisplay.chargeMeterCalls.size());
        Main.clientPlayer.func_184611_a(EnumHand.MAIN_HAND, ItemStack.field_190927_a);

        // The bow bauble in use (lower slot) is no wand: the HUD and the wheel below stay on the wand.
        use.setPressed(true);
        Main.tick();
        mc.renderHud(0.5F);
        assertSame(clientWand, GuiSpellDisplay.spellHudCalls.get(2).get(1));

        mc.mouseWheel(-120, 0, 0);
        assertEquals(0, WandHelper.getSelectedSpellIndex(clientWand));
        assertEquals(0, WandHelper.getSelectedSpellIndex(serverWand));

        Main.clientPlayer.func_70095_a(true);
        mc.mouseWheel(-120, 0, 0);
        assertEquals(4, WandHelper.getSelectedSpellIndex(clientWand));
        assertEquals(4, WandHelper.getSelectedSpellIndex(serverWand));
        assertEquals(Arrays.asList(false), GuiSpellDisplay.switchAnimations);
        ISound sound = RenderLog.sounds.get(RenderLog.sounds.size() - 1);
        assertEquals(WizardrySounds.ITEM_WAND_SWITCH_SPELL.func_187503_a(), sound.func_147650_b());

        // Wizardry's settings: reversed direction turns wheel down into next; no shift scrolling leaves the wand
        Wizardry.settings.reverseScrollDirection = true;
        mc.mouseWheel(-120, 0, 0);
        assertEquals(0, WandHelper.getSelectedSpellIndex(clientWand));
        assertEquals(0, WandHelper.getSelectedSpellIndex(serverWand));
        Wizardry.settings.shiftScrolling = false;
        mc.mouseWheel(-120, 0, 0);
        assertEquals(0, WandHelper.getSelectedSpellIndex(clientWand));
        assertEquals(0, WandHelper.getSelectedSpellIndex(serverWand));
    }
}

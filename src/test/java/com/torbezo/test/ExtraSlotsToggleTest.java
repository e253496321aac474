/*
 * Drives the show/hide button on the expanded inventory and checks its effects. While the panel is
 * shown, potion icons are drawn shifted by -18 in the inventory and -28 on the HUD. Hiding the
 * panel removes the panel's slots, backgrounds and rectangles and makes hidden slots refuse
 * clicks. The potion x values are read from RenderLog: one inventory frame, then one HUD frame.
 */
package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.client.gui.GuiPlayerExpanded;
import com.torbezo.accessorybox.client.ExtraSlotsToggleButtonHandler;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.inventory.ClickType;
import net.minecraft.inventory.Slot;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J18: the button hides the panel and the extra slots; the potion shifts (-18 inventory, -28 HUD) apply only while shown. */
@RunWith(LaunchRunner.class)
public class ExtraSlotsToggleTest {

    @Test
    public void buttonHidesPanelSlotsAndPotionShifts() throws Exception {
        TestGame.start();
        Minecraft mc = Minecraft.func_71410_x();
        // One active effect makes both frames draw a potion, so each frame logs exactly one x.
        Main.clientPlayer.activePotionEffects.add("minecraft:speed");
        GuiPlayerExpanded gui = Panel.open();
        GuiButton button = button(gui);
        // "-" is the label while the panel is shown.
        assertEquals("-@101,13", button.field_146126_j + "@" + button.field_146128_h + "," + button.field_146129_i);
        // Two entries, because potionShifts clears the log once and then draws an inventory frame
        // followed by a HUD frame.
        assertEquals(Arrays.asList(-18.0F, -28.0F), potionShifts(mc));
        assertEquals(6, Panel.extraSlotsDrawn(gui));

        // After one click the label turns to "+" and the panel is hidden.
        mc.clickButton(button);
        assertEquals("+", button.field_146126_j);
        assertEquals(Arrays.asList(0.0F, 0.0F), potionShifts(mc));
        assertEquals(0, Panel.extraSlotsDrawn(gui));
        // Nothing of the panel is drawn, neither slot backgrounds nor rectangles.
        assertTrue(Panel.blits("slot_bg.png").isEmpty() && RenderLog.rects.isEmpty());
        // A hidden slot refuses a bauble put in with the mouse: it stays on the cursor.
        Slot slot7 = gui.field_147002_h.field_75151_b.get(9 + 7);
        Main.clientPlayer.field_71071_by.func_70437_b(TestGame.bauble(BaubleType.AMULET));
        // This is a left PICKUP click on slot 7's container index. Slot 7 is an amulet slot, so
        // the type fits and only hiding explains the refusal.
        gui.field_147002_h.func_75144_a(slot7.field_75222_d, 0, ClickType.PICKUP, Main.clientPlayer);
        assertFalse(slot7.func_75216_d());

        mc.clickButton(button);
        assertEquals(Arrays.asList(-18.0F, -28.0F), potionShifts(mc));
        assertEquals(6, Panel.extraSlotsDrawn(gui));
        // The same click after showing the panel again is accepted.
        gui.field_147002_h.func_75144_a(slot7.field_75222_d, 0, ClickType.PICKUP, Main.clientPlayer);
        assertTrue(slot7.func_75216_d());

        mc.func_147108_a(null);  // the HUD shifts only while the expanded inventory is open
        // Clearing the log means the list below holds only the HUD frame's draw.
        RenderLog.clear();
        mc.renderHud(0.0F);
        // With no screen open, the HUD draws the potion unshifted at 0.
        assertEquals(Collections.singletonList(0.0F), RenderLog.potionDrawX);
    }

    /** The potion draw x of one inventory frame, then of one HUD frame. */
    private static List<Float> potionShifts(Minecraft mc) {
        // Panel.draw clears RenderLog first and renderHud appends, which fixes the order:
        // inventory first, HUD second.
        Panel.draw(0, 0);
        mc.renderHud(0.0F);
        return RenderLog.potionDrawX;
    }

    @SuppressWarnings("unchecked")
    private static GuiButton button(GuiScreen gui) throws Exception {
        // The button list on GuiScreen is not accessible from here, so it is read by reflection.
        Field f = GuiScreen.class.getDeclaredField("field_146292_n");
        f.setAccessible(true);
        // Buttons are matched by id; the loop throws if none matches.
        for (GuiButton b : (List<GuiButton>) f.get(gui)) if (b.field_146127_k == ExtraSlotsToggleButtonHandler.BUTTON_ID) return b;
        throw new AssertionError("no show/hide button");
    }
}

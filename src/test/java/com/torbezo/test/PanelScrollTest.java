package com.torbezo.test;

import static org.junit.Assert.assertEquals;

import baubles.client.gui.GuiPlayerExpanded;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderLog;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J17: with more unlocked slots than "Max Visible Slots" the wheel over the panel scrolls it and the real slots. */
@RunWith(LaunchRunner.class)
public class PanelScrollTest {

    @Test
    public void wheelOverPanelShiftsListByOne() throws Exception {
        TestGame.writeConfig("I:\"Max Visible Slots\"=3");
        TestGame.start();
        Minecraft mc = Minecraft.func_71410_x();
        GuiPlayerExpanded gui = Panel.open();
        Panel.draw(0, 0);
        assertEquals(Arrays.asList("7@97,42", "9@97,62", "11@97,82"), Panel.slots(gui));
        assertEquals(Arrays.asList("down"), arrows());

        // Raw display pixels, origin bottom left, twice the scaled GUI: (400, 300) is (200, 89), right of the panel.
        mc.mouseWheel(-120, 400, 300);
        Panel.draw(0, 0);
        assertEquals(Arrays.asList("7@97,42", "9@97,62", "11@97,82"), Panel.slots(gui));

        mc.mouseWheel(-120, 2 * 105, 2 * (239 - 70));  // over slot 9 at (105, 70)
        Panel.draw(0, 0);
        assertEquals(Arrays.asList("9@97,42", "11@97,62", "13@97,82"), Panel.slots(gui));
        assertEquals(3, Panel.extraSlotsDrawn(gui));
        assertEquals(-9999, gui.field_147002_h.field_75151_b.get(9 + 7).field_75223_e);
        assertEquals(Arrays.asList("up", "down"), arrows());

        mc.mouseWheel(120, 2 * 105, 2 * (239 - 70));
        Panel.draw(0, 0);
        assertEquals(Arrays.asList("7@97,42", "9@97,62", "11@97,82"), Panel.slots(gui));
    }

    /** The scroll arrows drawn this frame (their first rectangle sits above or below the panel's slots). */
    private static List<String> arrows() {
        List<String> out = new ArrayList<>();
        for (int[] r : RenderLog.rects) {
            if (r[4] == 0xFFAAAAAA && r[0] == 97 + 4 + 4 && r[1] == 42 - 8) out.add("up");
            if (r[4] == 0xFFAAAAAA && r[0] == 97 + 4 + 2 && r[1] == 42 + 3 * 20 + 4) out.add("down");
        }
        return out;
    }
}

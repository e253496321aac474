package com.torbezo.test;

import baubles.client.gui.GuiPlayerExpanded;
import com.torbezo.accessorybox.unlock.SlotBaubleTyped;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.inventory.Slot;

/** Test helpers for the expanded inventory: open it as the game does, draw a frame, read the panel from RenderLog. */
final class Panel {

    static GuiPlayerExpanded open() {
        GuiPlayerExpanded gui = new GuiPlayerExpanded(Main.clientPlayer);
        Minecraft.func_71410_x().func_147108_a(gui);
        return gui;
    }

    static void draw(int mouseX, int mouseY) {
        RenderLog.clear();
        Minecraft.func_71410_x().drawScreen(mouseX, mouseY);
    }

    /** Textured draws of a texture this frame, in order: "u@x,y". */
    static List<String> blits(String texture) {
        List<String> out = new ArrayList<>();
        for (int[] b : RenderLog.blits) {
            if (b[6] >= 0 && RenderLog.textures.get(b[6]).toString().endsWith(texture)) out.add(b[2] + "@" + b[0] + "," + b[1]);
        }
        return out;
    }

    /** The panel's slot backgrounds in order, each as "id@x,y" with the id of the extra slot drawn at that spot. */
    static List<String> slots(GuiPlayerExpanded gui) {
        List<String> out = new ArrayList<>();
        for (String bg : blits("textures/gui/slot_bg.png")) {
            String at = bg.substring(bg.indexOf('@') + 1), id = "none";
            for (int[] s : RenderLog.slots) {
                Slot slot = gui.field_147002_h.field_75151_b.get(s[0]);
                if (slot instanceof SlotBaubleTyped && at.equals(s[1] + "," + s[2])) id = "" + ((SlotBaubleTyped) slot).getLogicalSlotId();
            }
            out.add(id + "@" + at);
        }
        return out;
    }

    /** How many extra (SlotBaubleTyped) slots the screen drew this frame. */
    static int extraSlotsDrawn(GuiPlayerExpanded gui) {
        int n = 0;
        for (int[] s : RenderLog.slots) if (gui.field_147002_h.field_75151_b.get(s[0]) instanceof SlotBaubleTyped) n++;
        return n;
    }
}

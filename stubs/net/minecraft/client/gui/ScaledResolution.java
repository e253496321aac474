// Stand-in for Minecraft's ScaledResolution: the window's size in GUI units. The GUI is drawn at the largest whole
// scale that still leaves at least 320 x 240 units.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int width;
    private final int height;

    public ScaledResolution(Minecraft mc) {
        int scale = Math.max(1, Math.min(mc.field_71443_c / 320, mc.field_71440_d / 240));
        width = (mc.field_71443_c + scale - 1) / scale;
        height = (mc.field_71440_d + scale - 1) / scale;
    }

    public int func_78326_a() { return width; }

    public int func_78328_b() { return height; }
}

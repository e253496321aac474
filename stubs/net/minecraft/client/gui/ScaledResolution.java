// Stand-in for Minecraft's ScaledResolution (host stub).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;
    private final int scaleFactor;

    public ScaledResolution(Minecraft mc) {
        int width = mc.field_71443_c;
        int height = mc.field_71440_d;
        int guiScale = mc.field_71474_y.field_74335_Z == 0 ? 1000 : mc.field_71474_y.field_74335_Z;
        int factor = 1;
        while (factor < guiScale && width / (factor + 1) >= 320 && height / (factor + 1) >= 240) factor++;
        this.scaleFactor = factor;
        this.scaledWidth = (int) Math.ceil((double) width / factor);
        this.scaledHeight = (int) Math.ceil((double) height / factor);
    }

    public int func_78326_a() { return scaledWidth; }

    public int func_78328_b() { return scaledHeight; }

    public int func_78325_e() { return scaleFactor; }
}

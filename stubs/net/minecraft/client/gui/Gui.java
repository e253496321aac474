// Stand-in for Minecraft's Gui (host stub).
package net.minecraft.client.gui;

import net.minecraft.client.renderer.RenderLog;

public class Gui {
    /**
     * Only records the rectangle and draws nothing; coordinates are swapped into order as
     * Minecraft's drawRect does.
     */
    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        if (left > right) {
            int t = left;
            left = right;
            right = t;
        }
        if (top > bottom) {
            int t = top;
            top = bottom;
            bottom = t;
        }
        RenderLog.rects.add(new int[]{left, top, right, bottom, color});
    }

    public static void func_146110_a(int x, int y, float u, float v, int width, int height, float textureWidth, float textureHeight) {
        RenderLog.blit(x, y, u, v, width, height);
    }

    public void func_73729_b(int x, int y, int textureX, int textureY, int width, int height) {
        RenderLog.blit(x, y, textureX, textureY, width, height);
    }
}

// Stand-in for Minecraft's GlStateManager (host stub).
package net.minecraft.client.renderer;

/**
 * Unlike Minecraft's GL calls, only the x translation is tracked; everything else here is ignored.
 */
public class GlStateManager {
    public static void func_179094_E() { RenderLog.matrixStack.push(RenderLog.translateX); }

    public static void func_179121_F() {
        if (!RenderLog.matrixStack.isEmpty()) RenderLog.translateX = RenderLog.matrixStack.pop();
    }

    public static void func_179109_b(float x, float y, float z) { RenderLog.translateX += x; }

    public static void func_179098_w() { }

    public static void func_179131_c(float red, float green, float blue, float alpha) { }

    public static void func_179147_l() { }

    public static void func_179084_k() { }

    public static void func_187428_a(SourceFactor srcRgb, DestFactor dstRgb, SourceFactor srcAlpha, DestFactor dstAlpha) { }

    public enum SourceFactor {
        ONE, SRC_ALPHA
    }

    public enum DestFactor {
        ZERO, ONE_MINUS_SRC_ALPHA
    }
}

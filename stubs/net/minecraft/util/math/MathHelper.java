// Stand-in for Minecraft's MathHelper (host stub).
package net.minecraft.util.math;

public class MathHelper {
    /**
     * This uses the exact Math.sin, whereas Minecraft's MathHelper reads a lookup table.
     */
    public static float func_76126_a(float value) { return (float) Math.sin(value); }

    public static float func_76134_b(float value) { return (float) Math.cos(value); }

    public static int func_76128_c(double value) { return (int) Math.floor(value); }

    public static float func_76131_a(float num, float min, float max) {
        return num < min ? min : (num > max ? max : num);
    }
}

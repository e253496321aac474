// Stand-in for Minecraft's RangedAttribute (host stub).
package net.minecraft.entity.ai.attributes;

/**
 * Ignores parent and, unlike the game's, never checks that min ≤ default ≤ max.
 */
public class RangedAttribute implements IAttribute {
    private final String name;
    private final double defaultValue;
    private final double minimumValue;
    private final double maximumValue;

    public RangedAttribute(IAttribute parent, String name, double defaultValue, double min, double max) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.minimumValue = min;
        this.maximumValue = max;
    }

    @Override
    public String func_111108_a() { return name; }

    @Override
    public double func_111109_a(double value) { return Math.max(minimumValue, Math.min(maximumValue, value)); }

    @Override
    public double func_111110_b() { return defaultValue; }
}

// Stand-in for Minecraft's AttributeModifier (host stub).
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

/**
 * Unlike the game's constructor, this one accepts any operation, not only 0 to 2.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final int operation;

    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID func_111167_a() { return id; }

    public String func_111166_b() { return name; }

    public int func_111169_c() { return operation; }

    public double func_111164_d() { return amount; }

    @Override
    public boolean equals(Object o) { return o instanceof AttributeModifier && id.equals(((AttributeModifier) o).id); }

    @Override
    public int hashCode() { return id.hashCode(); }
}

// Stand-in for Minecraft's IAttributeInstance (host stub).
package net.minecraft.entity.ai.attributes;

import java.util.Collection;
import java.util.UUID;

/**
 * Declares fewer methods than the game's interface.
 */
public interface IAttributeInstance {
    void func_111128_a(double baseValue);

    Collection<AttributeModifier> func_111122_c();

    AttributeModifier func_111127_a(UUID uuid);

    void func_111121_a(AttributeModifier modifier);

    void func_111124_b(AttributeModifier modifier);

    void func_188479_b(UUID uuid);

    double func_111126_e();
}

// Stand-in for Minecraft's ItemArmor (host stub).
package net.minecraft.item;

import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;

public class ItemArmor extends Item {
    private static final int[] MAX_DAMAGE_ARRAY = {13, 15, 16, 11};
    private static final UUID[] ARMOR_MODIFIERS = {
        UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"), UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
        UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"), UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150")};
    public final EntityEquipmentSlot field_77881_a;
    public final int field_77879_b;
    public final float field_189415_e;

    /**
     * Takes reduction, toughness and durability factor as numbers; the game reads them from an
     * armor material.
     */
    public ItemArmor(EntityEquipmentSlot slot, int damageReduceAmount, float toughness, int durabilityFactor) {
        this.field_77881_a = slot;
        this.field_77879_b = damageReduceAmount;
        this.field_189415_e = toughness;
        func_77625_d(1);
        func_77656_e(MAX_DAMAGE_ARRAY[slot.func_188454_b()] * durabilityFactor);
    }

    @Override
    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot slot) {
        Multimap<String, AttributeModifier> map = super.func_111205_h(slot);
        if (slot == field_77881_a) {
            UUID id = ARMOR_MODIFIERS[slot.func_188454_b()];
            map.put(SharedMonsterAttributes.field_188791_g.func_111108_a(), new AttributeModifier(id, "Armor modifier", field_77879_b, 0));
            map.put(SharedMonsterAttributes.field_189429_h.func_111108_a(), new AttributeModifier(id, "Armor toughness", field_189415_e, 0));
        }
        return map;
    }
}

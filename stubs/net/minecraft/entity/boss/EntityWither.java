// Stand-in for Minecraft's EntityWither (host stub).
package net.minecraft.entity.boss;

import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.world.World;

/**
 * Sets the game's wither health, speed and armor but, unlike it, no follow range.
 */
public class EntityWither extends EntityMob {
    public EntityWither(World world) { super(world); }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(300.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.6D);
        func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(4.0D);
    }

    @Override
    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEAD; }
}

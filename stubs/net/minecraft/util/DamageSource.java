// Stand-in for Minecraft's DamageSource (host stub).
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h();

    public final String field_76373_n;
    private final Entity trueSource;
    private boolean isUnblockable;

    public DamageSource(String damageType) { this(damageType, null); }

    protected DamageSource(String damageType, Entity trueSource) {
        this.field_76373_n = damageType;
        this.trueSource = trueSource;
    }

    public static DamageSource func_76365_a(EntityPlayer player) { return new DamageSource("player", player); }

    public static DamageSource func_76358_a(EntityLivingBase mob) { return new DamageSource("mob", mob); }

    /**
     * Only the type and source entity are set; Minecraft's thorns source is also marked as thorns
     * and as magic damage.
     */
    public static DamageSource func_92087_a(Entity source) { return new DamageSource("thorns", source); }

    public DamageSource func_76348_h() {
        isUnblockable = true;
        return this;
    }

    public boolean func_76363_c() { return isUnblockable; }

    public Entity func_76346_g() { return trueSource; }
}

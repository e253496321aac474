// Stand-in for Minecraft's DamageSource (host stub).
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;

public class DamageSource {
    public static final DamageSource field_76377_j = new DamageSource("generic");
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h();

    public final String field_76373_n;
    private final Entity immediateSource;
    private final Entity trueSource;
    private boolean isUnblockable;

    public DamageSource(String damageType) { this(damageType, null, null); }

    protected DamageSource(String damageType, Entity immediateSource, Entity trueSource) {
        this.field_76373_n = damageType;
        this.immediateSource = immediateSource;
        this.trueSource = trueSource;
    }

    public static DamageSource func_76365_a(EntityPlayer player) { return new DamageSource("player", player, player); }

    public static DamageSource func_76358_a(EntityLivingBase mob) { return new DamageSource("mob", mob, mob); }

    public static DamageSource func_92087_a(Entity source) { return new DamageSource("thorns", source, source); }

    public DamageSource func_76348_h() {
        isUnblockable = true;
        return this;
    }

    public boolean func_76363_c() { return isUnblockable; }

    public String func_76355_l() { return field_76373_n; }

    public Entity func_76364_f() { return immediateSource; }

    public Entity func_76346_g() { return trueSource; }
}

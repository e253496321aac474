// Stand-in for Minecraft's Entity (host stub).
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public class Entity implements ICommandSender {
    public World field_70170_p;
    public int field_70173_aa;
    public float field_70177_z;
    public int field_71093_bK;
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    public double field_70159_w;
    public double field_70181_x;
    public double field_70179_y;
    public boolean field_70122_E = true;
    public boolean field_70128_L;
    protected UUID field_96093_i = UUID.randomUUID();
    private int fire;
    private boolean sneaking;
    /** Host-only: chat messages sent to this entity. */
    public final List<ITextComponent> receivedMessages = new ArrayList<>();

    public Entity(World world) {
        this.field_70170_p = world;
        if (world != null) this.field_71093_bK = world.dimensionId;
    }

    public UUID func_110124_au() { return field_96093_i; }

    /**
     * Unlike Minecraft's, a tick only counts age and burns down fire: no movement, fire damage or
     * other updates.
     */
    public void func_70071_h_() {
        field_70173_aa++;
        if (fire > 0) fire--;
    }

    public boolean func_70097_a(DamageSource source, float amount) { return false; }

    public boolean func_70089_S() { return !field_70128_L; }

    public void func_70106_y() { field_70128_L = true; }

    public boolean func_70027_ad() { return fire > 0; }

    public void func_70015_d(int seconds) { fire = Math.max(fire, seconds * 20); }

    public void func_70066_B() { fire = 0; }

    public boolean func_70093_af() { return sneaking; }

    public void func_70095_a(boolean sneaking) { this.sneaking = sneaking; }

    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    @Override
    public String func_70005_c_() { return getClass().getSimpleName(); }

    @Override
    public void func_145747_a(ITextComponent component) { receivedMessages.add(component); }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) { return false; }
}

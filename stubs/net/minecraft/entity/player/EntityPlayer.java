// Stand-in for Minecraft's EntityPlayer (host stub).
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class EntityPlayer extends EntityLivingBase {
    private final String name;
    public InventoryPlayer field_71071_by;
    public Container field_71069_bz;
    public Container field_71070_bA;
    public int field_71068_ca;
    /** Host-only: whether this player is an operator (may use op commands). */
    public boolean op;

    public EntityPlayer(World world, String name) {
        super(world);
        this.name = name;
        // Always the offline-name id here, not a profile id as in the game.
        this.field_96093_i = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.field_71071_by = new InventoryPlayer(this);
        this.armorArray = field_71071_by.field_70460_b;
        this.field_71069_bz = new ContainerPlayer(field_71071_by, !world.field_72995_K, this);
        this.field_71070_bA = field_71069_bz;
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(1.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.1D);
        func_110140_aT().func_111150_b(SharedMonsterAttributes.field_188790_f);
    }

    @Override
    protected ItemStack handStack(int index) {
        return index == 0 ? field_71071_by.func_70448_g() : field_71071_by.field_184439_c.get(0);
    }

    @Override
    protected void setHandStack(int index, ItemStack stack) {
        if (index == 0) {
            field_71071_by.field_70462_a.set(field_71071_by.field_70461_c, stack);
        } else {
            field_71071_by.field_184439_c.set(0, stack);
        }
    }

    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.func_70071_h_();
        field_71071_by.func_70429_k();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    protected void func_70675_k(float damage) {
        // As the game does it (in InventoryPlayer.damageArmor): the parameter itself stays as passed.
        float amount = damage / 4.0F;
        if (amount < 1.0F) amount = 1.0F;
        for (int i = 0; i < field_71071_by.field_70460_b.size(); i++) {
            ItemStack stack = field_71071_by.field_70460_b.get(i);
            if (stack.func_77973_b() instanceof ItemArmor) {
                stack.func_77972_a((int) amount, this);
            }
        }
    }

    /**
     * Clamps at zero like the game but resets no experience progress.
     */
    public void func_82242_a(int levels) { field_71068_ca = Math.max(0, field_71068_ca + levels); }

    public void func_71053_j() { field_71070_bA = field_71069_bz; }

    public EntityItem func_71019_a(ItemStack stack, boolean traceItem) {
        if (stack.func_190926_b()) return null;
        // Spawns at the game's drop height, but with no motion or pickup delay.
        EntityItem item = new EntityItem(field_70170_p, field_70165_t, field_70163_u + 1.32D, field_70161_v, stack);
        field_70170_p.func_72838_d(item);
        return item;
    }

    /**
     * Fixed false here; the game's player reports spectator mode.
     */
    public boolean func_175149_v() { return false; }

    @Override
    public String func_70005_c_() { return name; }

    /**
     * Both arguments are ignored; only the op flag decides.
     */
    @Override
    public boolean func_70003_b(int permLevel, String commandName) { return op; }
}

// Stand-in for Minecraft's EntityPlayerMP (host stub).
package net.minecraft.entity.player;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class EntityPlayerMP extends EntityPlayer {
    public final MinecraftServer field_71133_b;
    public NetHandlerPlayServer field_71135_a;
    public final PlayerInteractionManager field_71134_c = new PlayerInteractionManager();
    /** Host-only: ids of the advancements this player has completed. */
    public final Set<ResourceLocation> advancements = new HashSet<>();

    public EntityPlayerMP(MinecraftServer server, WorldServer world, String name) {
        super(world, name);
        this.field_71133_b = server;
        this.field_71135_a = new NetHandlerPlayServer(this);
    }

    public WorldServer func_71121_q() { return (WorldServer) field_70170_p; }

    /** Chat goes to the player's client; the host has no chat screen, so it prints it. */
    @Override
    public void func_145747_a(ITextComponent component) {
        super.func_145747_a(component);
        System.out.println("[Chat] " + component.func_150260_c());
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        field_71070_bA.func_75142_b();
    }

    @Override
    public void func_71053_j() {
        field_71070_bA.func_75134_a(this);
        super.func_71053_j();
    }

    /** changeDimension: fires PlayerChangedDimensionEvent. */
    public EntityPlayerMP func_184204_a(int dimension) {
        int from = field_71093_bK;
        if (from == dimension) return this;
        // Only moves the player to the other world at the same position; the game first fires a
        // travel event that can cancel the move and places the player through a teleporter.
        field_70170_p.func_72900_e(this);
        field_70128_L = false;
        field_70170_p = field_71133_b.func_71218_a(dimension);
        field_71093_bK = dimension;
        field_70170_p.func_72838_d(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, dimension));
        return this;
    }

    /** Host-only: completes an advancement, posting AdvancementEvent the first time. */
    public boolean grantAdvancement(Advancement advancement) {
        if (!advancements.add(advancement.func_192067_g())) return false;
        MinecraftForge.EVENT_BUS.post(new AdvancementEvent(this, advancement));
        return true;
    }
}

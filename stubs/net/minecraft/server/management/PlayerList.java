// Stand-in for Minecraft's PlayerList (host stub).
package net.minecraft.server.management;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<EntityPlayerMP> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<EntityPlayerMP> func_181057_v() { return players; }

    public EntityPlayerMP func_152612_a(String name) {
        for (EntityPlayerMP player : players) {
            if (player.func_70005_c_().equalsIgnoreCase(name)) return player;
        }
        return null;
    }

    public EntityPlayerMP func_177451_a(UUID uuid) {
        for (EntityPlayerMP player : players) {
            if (player.func_110124_au().equals(uuid)) return player;
        }
        return null;
    }

    public void login(EntityPlayerMP player) {
        players.add(player);
        player.field_70170_p.func_72838_d(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void logout(EntityPlayerMP player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.field_70170_p.func_72900_e(player);
        players.remove(player);
    }

    /** recreatePlayerEntity: respawn as a fresh player with the same name and UUID. */
    public EntityPlayerMP func_72368_a(EntityPlayerMP old, int dimension, boolean conqueredEnd) {
        old.field_70170_p.func_72900_e(old);
        EntityPlayerMP fresh = new EntityPlayerMP(server, server.func_71218_a(dimension), old.func_70005_c_());
        fresh.op = old.op;
        fresh.advancements.addAll(old.advancements);
        // Only the experience level is carried over after the End is conquered; in that case
        // Minecraft's copyFrom also carries the inventory and more.
        if (conqueredEnd) fresh.field_71068_ca = old.field_71068_ca;
        fresh.field_71135_a = old.field_71135_a;
        fresh.field_71135_a.field_147369_b = fresh;
        int index = players.indexOf(old);
        if (index >= 0) players.set(index, fresh); else players.add(fresh);
        fresh.field_70170_p.func_72838_d(fresh);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
        return fresh;
    }
}

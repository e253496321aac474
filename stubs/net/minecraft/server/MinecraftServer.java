// Stand-in for Minecraft's MinecraftServer (host stub).
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.management.PlayerList;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class MinecraftServer implements ICommandSender {
    public static MinecraftServer instance;
    public final File worldDirectory;
    private final Map<Integer, WorldServer> worlds = new TreeMap<>();
    private final PlayerList playerList;
    private final ServerCommandManager commandManager;
    /** Host-only: ticks run so far. */
    public int tickCounter;

    public MinecraftServer(File worldDirectory) {
        instance = this;
        this.worldDirectory = worldDirectory;
        worldDirectory.mkdirs();
        this.playerList = new PlayerList(this);
        this.commandManager = new ServerCommandManager(this);
        func_71218_a(0);
    }

    public WorldServer func_71218_a(int dimension) {
        WorldServer world = worlds.get(dimension);
        if (world == null) {
            world = new WorldServer(this, dimension);
            worlds.put(dimension, world);
        }
        return world;
    }

    public PlayerList func_184103_al() { return playerList; }

    public ServerCommandManager func_71187_D() { return commandManager; }

    /** Host-only: one server tick (ServerTickEvent START, every world's entities, END). */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (WorldServer world : new ArrayList<>(worlds.values())) world.tickEntities();
        tickCounter++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Host-only: logs every player out and shuts the server down. */
    public void stop() {
        for (EntityPlayerMP player : new ArrayList<>(playerList.func_181057_v())) playerList.logout(player);
        if (instance == this) instance = null;
    }

    @Override
    public String func_70005_c_() { return "Server"; }

    /**
     * Prints to standard output with a "[Server] " prefix; Minecraft's server logs the unformatted
     * text through its logger instead.
     */
    @Override
    public void func_145747_a(ITextComponent component) { System.out.println("[Server] " + component.func_150260_c()); }

    @Override
    public boolean func_70003_b(int permLevel, String commandName) { return true; }
}

// Stand-in for Minecraft's client entry point: the host's part of a single-player game in one process. It loads the
// mods as FML would (config, preInit, init), starts the integrated server (serverStarting), logs a player in on both
// sides (same UUID; client world remote, server world not), runs ticks, logs out and stops. Tests call the same steps.
// Each tick the client player's bauble handler is kept a copy of the server player's, as Baubles syncs it.
// Arguments after the @Mod class are chat commands the player (an operator, as in single-player) runs after login.
package net.minecraft.client.main;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import java.io.File;
import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.NonNullList;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.items.ItemStackHandler;

public class Main {
    public static MinecraftServer server;
    public static EntityPlayerMP player;
    public static EntityPlayerSP clientPlayer;

    public static void main(String[] args) {
        loadMods(args[0]);
        startServer();
        login("Player");
        player.op = true;
        for (int i = 1; i < args.length; i++) {
            System.out.println("[host] Player runs " + args[i]);
            server.func_71187_D().func_71556_a(player, args[i]);
        }
        for (int i = 1; i <= 40; i++) {
            tick();
            if (i % 10 == 0) System.out.println("[host] Tick " + i + " (player ticks " + player.field_70173_aa + ")");
        }
        logout();
        stopServer();
    }

    public static void loadMods(String... modClasses) {
        Loader.instance().loadMods(modClasses);
    }

    public static MinecraftServer startServer() {
        server = new MinecraftServer(new File("saves/world"));
        Loader.instance().serverStarting(server);
        System.out.println("[host] Integrated server started");
        return server;
    }

    public static EntityPlayerMP login(String name) {
        player = new EntityPlayerMP(server, server.func_71218_a(0), name);
        server.func_184103_al().login(player);
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71441_e = new WorldClient();
        clientPlayer = new EntityPlayerSP(mc, mc.field_71441_e, name);
        mc.field_71441_e.func_72838_d(clientPlayer);
        mc.field_71439_g = clientPlayer;
        System.out.println("[host] " + name + " joined the game (" + player.func_110124_au() + ")");
        return player;
    }

    /** One game tick: the server (its worlds and players), the bauble sync, then the client (key bindings, client world). */
    public static void tick() {
        server.tick();
        syncBaubles();
        Minecraft.func_71410_x().func_71407_l();
    }

    /** Copies each changed server bauble stack straight into the client handler's slot list, as a sync packet would. */
    @SuppressWarnings("unchecked")
    private static void syncBaubles() {
        EntityPlayerMP owner = clientPlayer == null ? null : server.func_184103_al().func_177451_a(clientPlayer.func_110124_au());
        if (owner == null) return;
        IBaublesItemHandler from = BaublesApi.getBaublesHandler(owner);
        try {
            Field stacks = ItemStackHandler.class.getDeclaredField("stacks");
            stacks.setAccessible(true);
            NonNullList<ItemStack> to = (NonNullList<ItemStack>) stacks.get(BaublesApi.getBaublesHandler(clientPlayer));
            for (int i = 0; i < from.getSlots(); i++) {
                if (!ItemStack.func_77989_b(from.getStackInSlot(i), to.get(i))) to.set(i, from.getStackInSlot(i).func_77946_l());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) tick();
    }

    public static void logout() {
        server.func_184103_al().logout(player);
        Minecraft mc = Minecraft.func_71410_x();
        mc.field_71462_r = null;
        mc.field_71439_g = null;
        mc.field_71441_e = null;
        System.out.println("[host] " + player.func_70005_c_() + " left the game");
    }

    public static void stopServer() {
        server.stop();
        System.out.println("[host] Server stopped");
    }
}

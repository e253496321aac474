// Stand-in for Minecraft's ServerCommandManager (host stub); no vanilla commands are registered.
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

public class ServerCommandManager extends CommandHandler {
    private final MinecraftServer server;

    public ServerCommandManager(MinecraftServer server) {
        this.server = server;
    }

    @Override
    protected MinecraftServer func_184879_a() {
        return server;
    }
}

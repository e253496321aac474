// Stand-in for Minecraft's NetHandlerPlayServer (host stub).
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class NetHandlerPlayServer {
    public final MinecraftServer field_147367_d;
    public EntityPlayerMP field_147369_b;

    public NetHandlerPlayServer(MinecraftServer server, EntityPlayerMP player) {
        this.field_147367_d = server;
        this.field_147369_b = player;
    }
}

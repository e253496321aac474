// Stand-in for Minecraft's WorldServer (host stub).
package net.minecraft.world;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import net.minecraft.server.MinecraftServer;

public class WorldServer extends World {
    public WorldServer(MinecraftServer server, int dimension) {
        super(false);
        this.dimensionId = dimension;
    }

    /** addScheduledTask: the host runs on one thread, so the task runs now. */
    public ListenableFuture<Object> func_152344_a(Runnable task) {
        task.run();
        return Futures.immediateFuture(null);
    }
}

// Stand-in for Forge's DimensionManager (host stub).
package net.minecraftforge.common;

import java.io.File;

import net.minecraft.server.MinecraftServer;

public class DimensionManager {
    public static File getCurrentSaveRootDirectory() {
        return MinecraftServer.instance == null ? null : MinecraftServer.instance.worldDirectory;
    }
}

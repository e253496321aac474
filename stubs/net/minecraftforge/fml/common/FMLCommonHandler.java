package net.minecraftforge.fml.common;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;
import net.minecraftforge.fml.relauncher.FMLLaunchHandler;
import net.minecraftforge.fml.relauncher.Side;

// Stand-in for FML's FMLCommonHandler (host stub).
public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return MinecraftServer.instance;
    }

    public Side getSide() {
        return FMLLaunchHandler.side();
    }

    // The host runs client and server on one thread; a thread named like the game's server thread counts as server.
    public Side getEffectiveSide() {
        return Thread.currentThread().getName().startsWith("Server thread") ? Side.SERVER : Side.CLIENT;
    }

    public EventBus bus() {
        return MinecraftForge.EVENT_BUS;
    }
}

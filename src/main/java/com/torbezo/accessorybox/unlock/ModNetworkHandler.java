package com.torbezo.accessorybox.unlock;

import com.torbezo.accessorybox.TorbeZoMod;
import com.torbezo.compat.PacketBaubleSpellCycle;
import com.torbezo.compat.PacketBaubleUse;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

/**
 * The mod's network channel. Both packets go from the client to the server.
 */
public class ModNetworkHandler {

    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel(TorbeZoMod.MODID);

    /** Called once in preInit, on both sides. */
    public static void init() {
        INSTANCE.registerMessage(PacketBaubleUse.Handler.class, PacketBaubleUse.class, 0, Side.SERVER);
        INSTANCE.registerMessage(PacketBaubleSpellCycle.Handler.class, PacketBaubleSpellCycle.class, 1, Side.SERVER);
    }
}

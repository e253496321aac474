package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.FMLLaunchHandler;
import net.minecraftforge.fml.relauncher.Side;

// Stand-in for FML's FMLInitializationEvent (host stub).
public class FMLInitializationEvent {
    public Side getSide() {
        return FMLLaunchHandler.side();
    }
}

package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.FMLLaunchHandler;
import net.minecraftforge.fml.relauncher.Side;

// Stand-in for FML's FMLPostInitializationEvent (host stub).
public class FMLPostInitializationEvent {
    public Side getSide() {
        return FMLLaunchHandler.side();
    }
}

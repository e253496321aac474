package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.relauncher.FMLLaunchHandler;
import net.minecraftforge.fml.relauncher.Side;

// Stand-in for FML's FMLPreInitializationEvent (host stub).
public class FMLPreInitializationEvent {
    private final String modId;

    public FMLPreInitializationEvent(String modId) {
        this.modId = modId;
    }

    public File getModConfigurationDirectory() {
        return Loader.instance().getConfigDir();
    }

    public File getSuggestedConfigurationFile() {
        return new File(getModConfigurationDirectory(), modId + ".cfg");
    }

    public Side getSide() {
        return FMLLaunchHandler.side();
    }
}

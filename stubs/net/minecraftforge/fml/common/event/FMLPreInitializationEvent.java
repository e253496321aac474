package net.minecraftforge.fml.common.event;

import java.io.File;

import net.minecraftforge.fml.common.Loader;

// Stand-in for FML's FMLPreInitializationEvent (host stub).
public class FMLPreInitializationEvent {
    public File getModConfigurationDirectory() {
        return Loader.instance().getConfigDir();
    }
}

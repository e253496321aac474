package net.minecraftforge.fml.common;

import java.io.File;

import com.google.common.eventbus.EventBus;

// Stand-in for FML's ModContainer (host stub).
public interface ModContainer {
    String getModId();

    String getName();

    Object getMod();

    ModMetadata getMetadata();

    File getSource();

    boolean registerBus(EventBus bus, LoadController controller);
}

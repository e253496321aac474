// Stand-in for FML's ModContainer (host stub).
package net.minecraftforge.fml.common;

import java.io.File;

import com.google.common.eventbus.EventBus;

public interface ModContainer {
    String getName();

    Object getMod();

    ModMetadata getMetadata();

    File getSource();

    boolean registerBus(EventBus bus, LoadController controller);
}

// Stand-in for FML's DummyModContainer (host stub).
package net.minecraftforge.fml.common;

import java.io.File;

import com.google.common.eventbus.EventBus;

public class DummyModContainer implements ModContainer {
    private final ModMetadata md;

    public DummyModContainer(ModMetadata md) {
        this.md = md;
    }

    public DummyModContainer() {
        this(new ModMetadata());
    }

    @Override
    public String getName() {
        return md.name;
    }

    @Override
    public Object getMod() {
        return null;
    }

    @Override
    public ModMetadata getMetadata() {
        return md;
    }

    @Override
    public File getSource() {
        return null;
    }

    @Override
    public boolean registerBus(EventBus bus, LoadController controller) {
        return false;
    }

    @Override
    public String toString() {
        return md.modId;
    }
}

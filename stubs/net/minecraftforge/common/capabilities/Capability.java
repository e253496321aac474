package net.minecraftforge.common.capabilities;

// Stand-in for Forge's Capability (host stub): a named token compared by identity.
public class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}

package net.minecraftforge.fml.common.eventhandler;

// Stand-in for Forge's GenericEvent (host stub): listeners declared for GenericEvent<X> only get events of type X.
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Class<T> getGenericType() {
        return type;
    }
}

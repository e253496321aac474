package net.minecraftforge.fml.common.eventhandler;

// Stand-in for Forge's ListenerList (host stub): the listeners of one event class, per bus.
public class ListenerList {
    private final Class<?> eventType;

    ListenerList(Class<?> eventType) {
        this.eventType = eventType;
    }

    public IEventListener[] getListeners(int busID) {
        return EventBus.byId(busID).listenersFor(eventType);
    }
}

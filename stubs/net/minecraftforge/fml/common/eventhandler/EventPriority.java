package net.minecraftforge.fml.common.eventhandler;

// Stand-in for Forge's EventPriority (host stub): each constant is also the listener that moves an event's phase.
public enum EventPriority implements IEventListener {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST;

    @Override
    public void invoke(Event event) {
        event.setPhase(this);
    }
}

package net.minecraftforge.fml.common.eventhandler;

// Stand-in for Forge's IEventListener (host stub).
public interface IEventListener {
    void invoke(Event event);
}

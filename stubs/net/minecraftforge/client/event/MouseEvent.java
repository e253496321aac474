// Stand-in for Forge's MouseEvent (host stub): reads the current LWJGL mouse event.
package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;
import org.lwjgl.input.Mouse;

@Cancelable
public class MouseEvent extends Event {
    private final int dwheel = Mouse.getEventDWheel();
    private final int button = Mouse.getEventButton();

    public int getDwheel() {
        return dwheel;
    }

    public int getButton() {
        return button;
    }
}

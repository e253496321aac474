package net.minecraftforge.client.event;

import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;
import org.lwjgl.input.Mouse;

// Stand-in for Forge's MouseEvent (host stub): reads the current LWJGL mouse event.
@Cancelable
public class MouseEvent extends Event {
    private final int x = Mouse.getEventX();
    private final int y = Mouse.getEventY();
    private final int dx = Mouse.getEventDX();
    private final int dy = Mouse.getEventDY();
    private final int dwheel = Mouse.getEventDWheel();
    private final int button = Mouse.getEventButton();
    private final boolean buttonstate = Mouse.getEventButtonState();
    private final long nanoseconds = Mouse.getEventNanoseconds();

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getDx() {
        return dx;
    }

    public int getDy() {
        return dy;
    }

    public int getDwheel() {
        return dwheel;
    }

    public int getButton() {
        return button;
    }

    public boolean isButtonstate() {
        return buttonstate;
    }

    public long getNanoseconds() {
        return nanoseconds;
    }
}

// Stand-in for Minecraft's KeyBinding (host stub).
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

public class KeyBinding {
    /** Host-only: every key binding made. */
    public static final List<KeyBinding> ALL = new ArrayList<>();
    private final String description;
    private boolean pressed;

    public KeyBinding(String description, int keyCode, String category) {
        this.description = description;
        ALL.add(this);
    }

    public String func_151464_g() { return description; }

    public boolean func_151470_d() { return pressed; }

    /** Host-only: holds the key down (true) or releases it (false). */
    public void setPressed(boolean pressed) { this.pressed = pressed; }
}

// Stand-in for Minecraft's GameSettings (host stub).
package net.minecraft.client.settings;

public class GameSettings {
    /** guiScale: 0 = auto. */
    public int field_74335_Z;
}

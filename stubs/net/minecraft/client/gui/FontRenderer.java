// Stand-in for Minecraft's FontRenderer (host stub).
package net.minecraft.client.gui;

public class FontRenderer {
    public int field_78288_b = 9;
}

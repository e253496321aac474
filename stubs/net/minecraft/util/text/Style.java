// Stand-in for Minecraft's Style (host stub): only the colour.
package net.minecraft.util.text;

public class Style {
    private TextFormatting color;

    /** setColor */
    public Style func_150238_a(TextFormatting color) {
        this.color = color;
        return this;
    }

    /** getFormattingCode */
    public String func_150218_j() {
        return color == null ? "" : color.toString();
    }
}

// Stand-in for Minecraft's GuiIngame (host stub).
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class GuiIngame extends Gui {
    protected final Minecraft field_73839_d;

    public GuiIngame(Minecraft mc) { this.field_73839_d = mc; }

    /**
     * Empty here; Minecraft's version draws the HUD.
     */
    public void renderGameOverlay(float partialTicks) { }
}

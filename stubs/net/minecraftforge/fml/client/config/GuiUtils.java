// Stand-in for FML's GuiUtils (host stub): a hovering text is recorded in RenderLog.tooltips, not drawn.
package net.minecraftforge.fml.client.config;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.RenderLog;

public class GuiUtils {
    public static void drawHoveringText(List<String> textLines, int mouseX, int mouseY, int screenWidth, int screenHeight,
            int maxTextWidth, FontRenderer font) {
        if (!textLines.isEmpty()) RenderLog.tooltips.add(new ArrayList<>(textLines));
    }
}

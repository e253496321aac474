// Stand-in for Forge's GuiIngameForge (host stub): the HUD draws nothing but posts the overlay events and
// records each potion icon's GL x translation.
package net.minecraftforge.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiIngame;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.RenderLog;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.common.MinecraftForge;

public class GuiIngameForge extends GuiIngame {
    private RenderGameOverlayEvent eventParent;

    public GuiIngameForge(Minecraft mc) {
        super(mc);
    }

    @Override
    public void renderGameOverlay(float partialTicks) {
        ScaledResolution res = new ScaledResolution(field_73839_d);
        eventParent = new RenderGameOverlayEvent(partialTicks, res);
        // Only Post events are posted, for four element types; Forge posts a cancelable Pre before
        // each element.
        post(ElementType.HOTBAR);
        post(ElementType.CROSSHAIRS);
        post(ElementType.TEXT);
        renderPotionIcons(res);
        post(ElementType.ALL);
    }

    protected void renderPotionIcons(ScaledResolution resolution) {
        if (field_73839_d.field_71439_g == null) return;
        for (int i = 0; i < field_73839_d.field_71439_g.activePotionEffects.size(); i++) {
            RenderLog.potionDrawX.add(RenderLog.translateX);
        }
    }

    private void post(ElementType type) {
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(eventParent, type));
    }
}

// Stand-in for Minecraft's GuiScreen (host stub).
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        field_146292_n.clear();
        // Posts no InitGuiEvent.Pre before initGui, unlike Forge, where cancelling Pre skips
        // initGui.
        func_73866_w_();
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, field_146292_n));
    }

    public void func_73866_w_() { }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) { }

    /** drawDefaultBackground: Forge posts BackgroundDrawnEvent once the background is drawn. */
    public void func_146276_q_() { MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.BackgroundDrawnEvent(this)); }

    protected void func_146284_a(GuiButton button) throws IOException { }

    public void func_73876_c() { }

    public void func_146281_b() { }

    /** Host-only: a button click (actionPerformed, then ActionPerformedEvent.Post). */
    public void clickButton(GuiButton button) {
        if (!button.field_146124_l || !button.field_146125_m) return;
        try {
            func_146284_a(button);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.ActionPerformedEvent.Post(this, button, field_146292_n));
    }
}

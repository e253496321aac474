// Stand-in for Minecraft's InventoryEffectRenderer (host stub).
package net.minecraft.client.renderer;

import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.inventory.Container;

/**
 * Unlike Minecraft, draws no potion effects; it only logs the x translation once per active
 * effect.
 */
public class InventoryEffectRenderer extends GuiContainer {
    protected boolean field_147045_u;

    public InventoryEffectRenderer(Container container) { super(container); }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        super.func_73863_a(mouseX, mouseY, partialTicks);
        field_147045_u = field_146297_k.field_71439_g != null && !field_146297_k.field_71439_g.activePotionEffects.isEmpty();
        if (field_147045_u) func_147044_g();
    }

    /** drawActivePotionEffects: records the GL x translation per effect drawn. */
    protected void func_147044_g() {
        for (int i = 0; i < field_146297_k.field_71439_g.activePotionEffects.size(); i++) {
            RenderLog.potionDrawX.add(RenderLog.translateX);
        }
    }
}

// Stand-in for the Baubles mod's GuiPlayerExpanded: the inventory screen over ContainerPlayerExpanded.
package baubles.client.gui;

import baubles.common.container.ContainerPlayerExpanded;
import net.minecraft.client.renderer.InventoryEffectRenderer;
import net.minecraft.entity.player.EntityPlayer;

public class GuiPlayerExpanded extends InventoryEffectRenderer {
    public GuiPlayerExpanded(EntityPlayer player) {
        super(new ContainerPlayerExpanded(player.field_71071_by, !player.field_70170_p.field_72995_K, player));
    }
}

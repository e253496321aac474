// Stand-in for Minecraft's InventoryCrafting (host stub).
package net.minecraft.inventory;

public class InventoryCrafting extends InventoryBasic {
    public InventoryCrafting(Container eventHandler, int width, int height) {
        super("container.crafting", false, width * height);
    }
}

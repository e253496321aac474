// Stand-in for Minecraft's ClickType (host stub).
package net.minecraft.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}

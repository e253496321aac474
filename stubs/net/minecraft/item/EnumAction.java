// Stand-in for Minecraft's EnumAction (host stub).
package net.minecraft.item;

public enum EnumAction {
    NONE, EAT, DRINK, BLOCK, BOW
}

// Stand-in for Minecraft's EnumHand (host stub).
package net.minecraft.util;

public enum EnumHand {
    MAIN_HAND, OFF_HAND
}

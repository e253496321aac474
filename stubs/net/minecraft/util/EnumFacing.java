// Stand-in for Minecraft's EnumFacing (host stub).
package net.minecraft.util;

public enum EnumFacing {
}

// Stand-in for Minecraft's EnumActionResult (host stub).
package net.minecraft.util;

public enum EnumActionResult {
    SUCCESS, PASS, FAIL
}

// Stand-in for Minecraft's EnumCreatureAttribute (host stub).
package net.minecraft.entity;

public enum EnumCreatureAttribute {
    UNDEFINED, UNDEAD, ARTHROPOD
}

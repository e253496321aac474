// Stand-in for Minecraft's ItemAppleGold (host stub).
package net.minecraft.item;

public class ItemAppleGold extends ItemFood {
    public ItemAppleGold(int amount, float saturation, boolean isWolfFood) {
        super(amount, saturation, isWolfFood);
        func_77627_a(true);
    }
}

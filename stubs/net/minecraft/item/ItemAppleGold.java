// Stand-in for Minecraft's ItemAppleGold (host stub).
package net.minecraft.item;

public class ItemAppleGold extends ItemFood {
    public ItemAppleGold(int amount, float saturation, boolean isWolfFood) {
        super(amount, saturation, isWolfFood);
        func_77627_a(true);
    }

    @Override
    public boolean func_77636_d(ItemStack stack) { return super.func_77636_d(stack) || stack.func_77960_j() > 0; }
}

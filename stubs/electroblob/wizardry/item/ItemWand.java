// Stand-in for Electroblob's Wizardry ItemWand: a wand with a fixed number of spell slots.
package electroblob.wizardry.item;

import electroblob.wizardry.util.WandHelper;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class ItemWand extends Item implements ISpellCastingItem {
    public final int spellSlots;

    public ItemWand(int spellSlots) {
        this.spellSlots = spellSlots;
        func_77625_d(1);
    }

    public ItemWand() {
        this(5);
    }

    @Override
    public void selectNextSpell(ItemStack stack) {
        WandHelper.selectNextSpell(stack);
    }

    @Override
    public void selectPreviousSpell(ItemStack stack) {
        WandHelper.selectPreviousSpell(stack);
    }
}

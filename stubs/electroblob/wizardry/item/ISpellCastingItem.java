package electroblob.wizardry.item;

import net.minecraft.item.ItemStack;

// Stand-in for Electroblob's Wizardry ISpellCastingItem.
public interface ISpellCastingItem {
    void selectNextSpell(ItemStack stack);

    void selectPreviousSpell(ItemStack stack);
}

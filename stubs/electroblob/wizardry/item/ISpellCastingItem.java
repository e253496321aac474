// Stand-in for Electroblob's Wizardry ISpellCastingItem.
package electroblob.wizardry.item;

import net.minecraft.item.ItemStack;

public interface ISpellCastingItem {
    void selectNextSpell(ItemStack stack);

    void selectPreviousSpell(ItemStack stack);
}

// Stand-in for Electroblob's Wizardry WandHelper: the selected spell slot is kept in the stack's NBT.
package electroblob.wizardry.util;

import electroblob.wizardry.item.ItemWand;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

public final class WandHelper {
    public static final String SELECTED_SPELL_KEY = "selectedSpell";

    private WandHelper() {
    }

    public static int getSelectedSpellIndex(ItemStack wand) {
        NBTTagCompound tag = wand.func_77978_p();
        return tag == null ? 0 : tag.func_74762_e(SELECTED_SPELL_KEY);
    }

    public static void selectNextSpell(ItemStack wand) {
        select(wand, 1);
    }

    public static void selectPreviousSpell(ItemStack wand) {
        select(wand, -1);
    }

    private static void select(ItemStack wand, int step) {
        // Wraps over ItemWand's slot count, not a stored spell list; five slots stepping -1 from 0
        // gives 4.
        int slots = wand.func_77973_b() instanceof ItemWand ? ((ItemWand) wand.func_77973_b()).spellSlots : 1;
        NBTTagCompound tag = wand.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
            wand.func_77982_d(tag);
        }
        tag.func_74768_a(SELECTED_SPELL_KEY, Math.floorMod(getSelectedSpellIndex(wand) + step, Math.max(1, slots)));
    }
}

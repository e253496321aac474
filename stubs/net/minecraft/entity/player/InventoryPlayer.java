// Stand-in for Minecraft's InventoryPlayer (host stub).
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class InventoryPlayer implements IInventory {
    public final NonNullList<ItemStack> field_70462_a = NonNullList.func_191197_a(36, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_70460_b = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
    public final NonNullList<ItemStack> field_184439_c = NonNullList.func_191197_a(1, ItemStack.field_190927_a);
    private final List<NonNullList<ItemStack>> allInventories = Arrays.asList(field_70462_a, field_70460_b, field_184439_c);
    public int field_70461_c;
    public EntityPlayer field_70458_d;
    private ItemStack itemStack = ItemStack.field_190927_a;

    public InventoryPlayer(EntityPlayer player) { this.field_70458_d = player; }

    public ItemStack func_70448_g() {
        return field_70461_c >= 0 && field_70461_c < 9 ? field_70462_a.get(field_70461_c) : ItemStack.field_190927_a;
    }

    /** getItemStack: the stack held on the mouse cursor. */
    public ItemStack func_70445_o() { return itemStack; }

    public void func_70437_b(ItemStack stack) { this.itemStack = stack; }

    /** changeCurrentItem: the hotbar scroll. */
    public void func_70453_c(int direction) {
        if (direction > 0) direction = 1;
        if (direction < 0) direction = -1;
        field_70461_c = ((field_70461_c - direction) % 9 + 9) % 9;
    }

    private static boolean canMerge(ItemStack into, ItemStack stack) {
        return !into.func_190926_b() && into.func_77973_b() == stack.func_77973_b()
                && into.func_77985_e() && into.func_190916_E() < into.func_77976_d()
                && (!into.func_77981_g() || into.func_77960_j() == stack.func_77960_j())
                && ItemStack.func_77970_a(into, stack);
    }

    /** addItemStackToInventory: true if anything was stored. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        int before = stack.func_190916_E();
        int[] order = new int[37];
        order[0] = field_70461_c;
        order[1] = 40;
        for (int i = 0, n = 2; i < 36; i++) if (i != field_70461_c) order[n++] = i;
        for (int index : order) {
            ItemStack into = func_70301_a(index);
            if (!stack.func_190926_b() && canMerge(into, stack)) {
                int move = Math.min(stack.func_190916_E(), Math.min(into.func_77976_d(), func_70297_j_()) - into.func_190916_E());
                into.func_190917_f(move);
                stack.func_190918_g(move);
            }
        }
        for (int i = 0; i < 36 && !stack.func_190926_b(); i++) {
            if (field_70462_a.get(i).func_190926_b()) {
                field_70462_a.set(i, stack.func_77979_a(Math.min(stack.func_190916_E(), stack.func_77976_d())));
            }
        }
        return stack.func_190916_E() < before;
    }

    /** decrementAnimations: inventory item ticks plus Forge's onArmorTick for worn armor. */
    public void func_70429_k() {
        for (NonNullList<ItemStack> list : allInventories) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.func_190926_b()) {
                    stack.func_77973_b().func_77663_a(stack, field_70458_d.field_70170_p, field_70458_d, i, field_70461_c == i);
                }
            }
        }
        for (ItemStack stack : field_70460_b) {
            if (!stack.func_190926_b()) stack.func_77973_b().onArmorTick(field_70458_d.field_70170_p, field_70458_d, stack);
        }
    }

    private NonNullList<ItemStack> listFor(int index) {
        return index < 36 ? field_70462_a : (index < 40 ? field_70460_b : field_184439_c);
    }

    private int offsetFor(int index) { return index < 36 ? index : (index < 40 ? index - 36 : index - 40); }

    @Override
    public int func_70302_i_() { return 41; }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < 41 ? listFor(index).get(offsetFor(index)) : ItemStack.field_190927_a;
    }

    /**
     * Unlike the game, which ignores an index of 41 or more, this passes such an index on to the
     * offhand list.
     */
    @Override
    public void func_70299_a(int index, ItemStack stack) { listFor(index).set(offsetFor(index), stack); }

    @Override
    public ItemStack func_70298_a(int index, int count) {
        ItemStack stack = func_70301_a(index);
        if (stack.func_190926_b() || count <= 0) return ItemStack.field_190927_a;
        ItemStack split = stack.func_77979_a(count);
        if (stack.func_190926_b()) func_70299_a(index, ItemStack.field_190927_a);
        return split;
    }

    @Override
    public int func_70297_j_() { return 64; }

    /**
     * Empty here; the game's version bumps a change counter.
     */
    @Override
    public void func_70296_d() { }
}

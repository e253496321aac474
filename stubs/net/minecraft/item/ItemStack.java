// Stand-in for Minecraft's ItemStack (host stub).
package net.minecraft.item;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack((Item) null);
    private final Item item;
    private int stackSize;
    private int itemDamage;
    private NBTTagCompound stackTagCompound;
    private final List<ICapabilityProvider> capabilities = new ArrayList<>();

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this(item, count, 0); }

    public ItemStack(Item item, int count, int meta) {
        this.item = item;
        this.stackSize = count;
        this.itemDamage = Math.max(0, meta);
        if (item != null) {
            AttachCapabilitiesEvent<ItemStack> event = new AttachCapabilitiesEvent<ItemStack>(ItemStack.class, this);
            MinecraftForge.EVENT_BUS.post(event);
            capabilities.addAll(event.getCapabilities().values());
        }
    }

    public boolean func_190926_b() { return this == field_190927_a || item == null || stackSize <= 0; }

    public Item func_77973_b() { return item; }

    public int func_190916_E() { return func_190926_b() ? 0 : stackSize; }

    public void func_190920_e(int count) { this.stackSize = count; }

    public void func_190917_f(int amount) { func_190920_e(stackSize + amount); }

    public void func_190918_g(int amount) { func_190917_f(-amount); }

    public ItemStack func_77979_a(int amount) {
        int n = Math.min(amount, stackSize);
        ItemStack split = func_77946_l();
        split.func_190920_e(n);
        func_190918_g(n);
        return split;
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        // Builds fresh capability providers through the event; the game copies the original's
        // capability data into the copy.
        ItemStack copy = new ItemStack(item, stackSize, itemDamage);
        if (stackTagCompound != null) copy.stackTagCompound = stackTagCompound.func_74737_b();
        return copy;
    }

    public int func_77960_j() { return itemDamage; }

    public int func_77952_i() { return itemDamage; }

    public void func_77964_b(int meta) { this.itemDamage = Math.max(0, meta); }

    public int func_77958_k() { return item == null ? 0 : item.func_77612_l(); }

    public int func_77976_d() { return item == null ? 64 : item.func_77639_j(); }

    public boolean func_77981_g() { return item != null && item.func_77614_k(); }

    public boolean func_77984_f() {
        return !func_190926_b() && item.func_77645_m()
                && !(stackTagCompound != null && stackTagCompound.func_74767_n("Unbreakable"));
    }

    public boolean func_77951_h() { return func_77984_f() && itemDamage > 0; }

    public boolean func_77985_e() { return func_77976_d() > 1 && (!func_77984_f() || !func_77951_h()); }

    /** damageItem: a stack worn past its durability breaks (its count drops by one). */
    public void func_77972_a(int amount, EntityLivingBase entity) {
        if (!func_77984_f() || amount <= 0) return;
        // Adds the full amount, with none of the game's Unbreaking or creative-mode checks.
        itemDamage += amount;
        if (itemDamage > func_77958_k()) {
            func_190918_g(1);
            itemDamage = 0;
        }
    }

    public int func_77988_m() { return item.func_77626_a(this); }

    public ItemStack func_77950_b(World world, EntityLivingBase entity) {
        return item.func_77654_b(this, world, entity);
    }

    public void func_77974_b(World world, EntityLivingBase entity, int timeLeft) {
        item.func_77615_a(this, world, entity, timeLeft);
    }

    public Multimap<String, AttributeModifier> func_111283_C(EntityEquipmentSlot slot) {
        return item.func_111205_h(slot);
    }

    public NBTTagCompound func_77978_p() { return stackTagCompound; }

    public void func_77982_d(NBTTagCompound tag) { this.stackTagCompound = tag; }

    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        // Unlike the game, a stack emptied by count still answers from its providers.
        for (ICapabilityProvider provider : capabilities) {
            if (provider.hasCapability(capability, facing)) return true;
        }
        return false;
    }

    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        for (ICapabilityProvider provider : capabilities) {
            if (provider.hasCapability(capability, facing)) return provider.getCapability(capability, facing);
        }
        return null;
    }

    public static boolean func_77989_b(ItemStack a, ItemStack b) {
        if (a.func_190926_b() && b.func_190926_b()) return true;
        // Compares count, item, damage and tag but not capability data, which the game also
        // matches.
        return !a.func_190926_b() && !b.func_190926_b() && a.stackSize == b.stackSize && a.item == b.item
                && a.itemDamage == b.itemDamage && func_77970_a(a, b);
    }

    public static boolean func_179545_c(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return !a.func_190926_b() && !b.func_190926_b() && a.item == b.item && a.itemDamage == b.itemDamage;
    }

    public static boolean func_77970_a(ItemStack a, ItemStack b) {
        NBTTagCompound ta = a.stackTagCompound;
        NBTTagCompound tb = b.stackTagCompound;
        return ta == null ? tb == null : ta.equals(tb);
    }

    @Override
    public String toString() { return func_190916_E() + "x" + (item == null ? "air" : item) + "@" + itemDamage; }
}

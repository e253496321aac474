// Stand-in for Minecraft's Item (host stub).
package net.minecraft.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.util.ActionResult;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public class Item {
    /**
     * A plain name-to-item map filled on first lookup; the game uses a registry that also keys
     * items by number.
     */
    public static final Map<ResourceLocation, Item> field_150901_e = new LinkedHashMap<>();
    protected static final UUID field_111210_e = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    protected static final UUID field_185050_h = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private static boolean registered;
    protected int field_77777_bU = 64;
    private int field_77699_b;
    protected boolean field_77787_bX;
    private ResourceLocation registryName;

    public static Item func_111206_d(String id) {
        func_150900_l();
        // Looks the name up only; the game's version also accepts a numeric item id.
        return field_150901_e.get(new ResourceLocation(id));
    }

    /** registerItems: the vanilla items the host knows. */
    public static void func_150900_l() {
        // Registers only this short list, on the first call; the game registers every item once at
        // start-up.
        if (registered) return;
        registered = true;
        String[] materials = {"leather", "iron", "golden", "diamond"};
        int[][] armor = {{1, 2, 3, 1}, {2, 5, 6, 2}, {1, 3, 5, 2}, {3, 6, 8, 3}};
        int[] durability = {5, 15, 7, 33};
        String[] pieces = {"boots", "leggings", "chestplate", "helmet"};
        EntityEquipmentSlot[] slots = {EntityEquipmentSlot.FEET, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.CHEST, EntityEquipmentSlot.HEAD};
        for (int m = 0; m < 4; m++) {
            for (int p = 3; p >= 0; p--) {
                register(materials[m] + "_" + pieces[p],
                        new ItemArmor(slots[p], armor[m][p], m == 3 ? 2.0F : 0.0F, durability[m]));
            }
        }
        register("iron_sword", new ItemSword(2.0F, 250));
        register("diamond_sword", new ItemSword(3.0F, 1561));
        register("bow", new ItemBow());
        register("shield", new ItemShield());
        register("apple", new ItemFood(4, 0.3F, false));
        register("golden_apple", new ItemAppleGold(4, 1.2F, false));
        register("potion", new ItemPotion());
        register("ender_pearl", new Item().func_77625_d(16));
        register("arrow", new Item());
        register("stick", new Item());
        register("diamond", new Item());
        register("emerald", new Item());
    }

    private static void register(String id, Item item) {
        item.setRegistryName(id);
        field_150901_e.put(item.getRegistryName(), item);
    }

    public Item setRegistryName(String name) {
        this.registryName = new ResourceLocation(name);
        return this;
    }

    public ResourceLocation getRegistryName() { return registryName; }

    public Item func_77625_d(int maxStackSize) {
        this.field_77777_bU = maxStackSize;
        return this;
    }

    public int func_77639_j() { return field_77777_bU; }

    public Item func_77656_e(int maxDamage) {
        this.field_77699_b = maxDamage;
        return this;
    }

    public int func_77612_l() { return field_77699_b; }

    public boolean func_77645_m() { return field_77699_b > 0 && (!field_77787_bX || field_77777_bU == 1); }

    public Item func_77627_a(boolean hasSubtypes) {
        this.field_77787_bX = hasSubtypes;
        return this;
    }

    public boolean func_77614_k() { return field_77787_bX; }

    public Multimap<String, AttributeModifier> func_111205_h(EntityEquipmentSlot slot) { return HashMultimap.create(); }

    public void onArmorTick(World world, EntityPlayer player, ItemStack stack) { }

    public void func_77663_a(ItemStack stack, World world, Entity entity, int itemSlot, boolean isSelected) { }

    public int func_77626_a(ItemStack stack) { return 0; }

    public boolean func_77644_a(ItemStack stack, EntityLivingBase target, EntityLivingBase attacker) { return false; }

    public ActionResult<ItemStack> func_77659_a(World world, EntityPlayer player, EnumHand hand) {
        return new ActionResult<ItemStack>(EnumActionResult.PASS, player.func_184586_b(hand));
    }

    /** Shared by the use-duration items: starts using the held item. */
    protected ActionResult<ItemStack> startUsing(EntityPlayer player, EnumHand hand) {
        player.func_184598_c(hand);
        return new ActionResult<ItemStack>(EnumActionResult.SUCCESS, player.func_184586_b(hand));
    }

    public void onUsingTick(ItemStack stack, EntityLivingBase player, int count) { }

    public void func_77615_a(ItemStack stack, World world, EntityLivingBase entity, int timeLeft) { }

    public ItemStack func_77654_b(ItemStack stack, World world, EntityLivingBase entity) { return stack; }

    @Override
    public String toString() { return String.valueOf(registryName); }
}

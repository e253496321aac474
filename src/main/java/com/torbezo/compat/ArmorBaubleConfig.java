package com.torbezo.compat;

import baubles.api.BaubleType;

import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemBow;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemPotion;
import net.minecraft.item.ItemShield;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.Loader;

/**
 * Reads config/torbezo/armor_baubles.json and provides
 * lookup methods for whitelist-based bauble registration.
 *
 * Customization entries support wildcard patterns (* = any chars).
 * Items NOT matching any entry fall back to all_armor (if enabled)
 * or isArmorBauble() returns false.
 */
public class ArmorBaubleConfig {

    private static final Gson GSON = new Gson();

    /** Single customization entry (may have wildcards). */
    public static class ArmorBaubleEntry {
        public final String pattern;
        public final EntityEquipmentSlot targetSlot;
        public final BaubleType baubleType;
        private final Pattern compiledPattern;

        /**
         * Builds an entry from one JSON key. A null or "AUTO" slot or type, in any case, is stored
         * as null, meaning the entry supplies no slot or type of its own. Unknown names make
         * valueOf throw IllegalArgumentException.
         */
        public ArmorBaubleEntry(String pattern, String targetSlot, String baubleType) {
            this.pattern = pattern;
            // Compile wildcard pattern: escape dots first, then convert * to .*
            String regex = pattern.replace(".", "\\.").replace("*", ".*");
            // Order matters: expanding * first would let the dot escaping turn the inserted ".*"
            // into "\.*". For example, "iceandfire:*_sword" becomes ^iceandfire:.*_sword$.
            this.compiledPattern = Pattern.compile("^" + regex + "$");
            
            // The constant-first equalsIgnoreCase is safe to call with a null targetSlot before
            // the null test runs.
            if ("AUTO".equalsIgnoreCase(targetSlot) || targetSlot == null) {
                this.targetSlot = null; // Will be resolved at runtime
            } else {
                this.targetSlot = EntityEquipmentSlot.valueOf(targetSlot.toUpperCase());
            }
            
            // An empty string also counts as AUTO for the bauble type.
            if ("AUTO".equalsIgnoreCase(baubleType) || baubleType == null || baubleType.isEmpty()) {
                this.baubleType = null; // Will be resolved default
            } else {
                this.baubleType = BaubleType.valueOf(baubleType.toUpperCase());
            }
        }

        /** Returns true if the given item's registry name matches this pattern. */
        public boolean matches(ResourceLocation registryName) {
            // The pattern is matched against the full "namespace:path" form, so a pattern without
            // a namespace such as "diamond_sword" never matches.
            return compiledPattern.matcher(registryName.toString()).matches();
        }
    }

    // Global settings
    private static boolean allArmor = true;
    /**
     * These initial values hold until load() reads a file that sets the key. Keys absent from the
     * file keep their current value.
     */
    private static boolean enableArmorTick = true;
    private static boolean enableAttributes = true;
    private static boolean enableDurability = true;
    private static final List<ArmorBaubleEntry> ENTRIES = new ArrayList<>();

    // === Weapon bauble settings ===
    private static final List<ArmorBaubleEntry> WEAPON_ENTRIES = new ArrayList<>();
    private static boolean allWeapons = true;
    private static boolean enableWeaponOnhit = true;

    // === Performance caches (populated lazily) ===
    private static final IdentityHashMap<Item, Boolean> IS_ARMOR_CACHE = new IdentityHashMap<>();
    /**
     * Results are cached per Item, not per stack. The first stack seen for an Item decides the
     * result for every later stack of it, whatever its NBT.
     */
    private static final IdentityHashMap<Item, Boolean> IS_WEAPON_CACHE = new IdentityHashMap<>();
    /** "No slot" is cached as a null value; containsKey tells it from an absent key. */
    private static final IdentityHashMap<Item, EntityEquipmentSlot> SLOT_CACHE = new IdentityHashMap<>();

    /**
     * Creates the file with defaults when it is missing, then reads it. Both entry lists are
     * rebuilt from scratch. Any exception is logged and stops parsing at that point, leaving the
     * settings already read in place.
     */
    public static void load() {
        File configDir = new File(Loader.instance().getConfigDir(), "torbezo");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }

        File configFile = new File(configDir, "armor_baubles.json");
        if (!configFile.exists()) {
            createDefaultConfig(configFile);
        }

        try (Reader reader = new InputStreamReader(new FileInputStream(configFile), StandardCharsets.UTF_8)) {
            // An empty file parses to null. The dereference that follows throws, the catch below
            // handles it, and all settings stay as they were.
            JsonObject root = GSON.fromJson(reader, JsonObject.class);

            // Global switches
            if (root.has("all_armor")) allArmor = root.get("all_armor").getAsBoolean();
            if (root.has("enable_armor_tick")) enableArmorTick = root.get("enable_armor_tick").getAsBoolean();
            if (root.has("enable_attributes")) enableAttributes = root.get("enable_attributes").getAsBoolean();
            if (root.has("enable_durability")) enableDurability = root.get("enable_durability").getAsBoolean();

            // Parse entries (may contain wildcards)
            ENTRIES.clear();
            if (root.has("armor_baubles")) {
                JsonObject entries = root.getAsJsonObject("armor_baubles");
                // Gson keeps keys in file order, so "first match wins" in the lookups below
                // follows the order written in the JSON.
                for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                    String itemPattern = entry.getKey();
                    // A value that is not a JSON object throws here and ends the load.
                    JsonObject settings = entry.getValue().getAsJsonObject();
                    String slot = settings.has("target_slot") ? settings.get("target_slot").getAsString() : "AUTO";
                    String bType = settings.has("bauble_type") ? settings.get("bauble_type").getAsString() : "AUTO";
                    ENTRIES.add(new ArmorBaubleEntry(itemPattern, slot, bType));
                }
            }

            // === Weapon bauble settings ===
            if (root.has("all_weapons")) allWeapons = root.get("all_weapons").getAsBoolean();
            if (root.has("enable_weapon_onhit")) enableWeaponOnhit = root.get("enable_weapon_onhit").getAsBoolean();

            // Parse weapon entries
            WEAPON_ENTRIES.clear();
            if (root.has("weapon_baubles")) {
                JsonObject wEntries = root.getAsJsonObject("weapon_baubles");
                for (Map.Entry<String, JsonElement> entry : wEntries.entrySet()) {
                    String itemPattern = entry.getKey();
                    JsonObject settings = entry.getValue().getAsJsonObject();
                    String bType = settings.has("bauble_type") ? settings.get("bauble_type").getAsString() : "AUTO";
                    // Weapon entries never carry a slot. A target_slot key under weapon_baubles is
                    // not read.
                    WEAPON_ENTRIES.add(new ArmorBaubleEntry(itemPattern, null, bType));
                }
            }

            System.out.println("[torbezo] Config loaded: all_armor=" + allArmor
                    + ", armor_entries=" + ENTRIES.size()
                    + ", all_weapons=" + allWeapons
                    + ", weapon_entries=" + WEAPON_ENTRIES.size());
        } catch (Exception ex) {
            System.err.println("[torbezo] Failed to load armor_baubles.json: " + ex.getMessage());
        }
    }

    // ========== Query Methods ==========

    /**
     * Returns true if the given stack should be treated as a bauble.
     * Priority:
     *   1. Empty stack → false (guard)
     *   2. all_armor && instanceof ItemArmor → true
     *   3. Whitelist match → true
     *   4. Otherwise → false
     *
     * Uses IdentityHashMap cache keyed by Item object identity to avoid
     * repeated registry name lookups and regex matching.
     */
    public static boolean isArmorBauble(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        Item item = stack.func_77973_b();

        // === Cache check (IdentityHashMap — no entity/NBT identity) ===
        Boolean cached = IS_ARMOR_CACHE.get(item);
        if (cached != null) return cached;

        // === Compute and cache ===
        boolean result = isArmorBaubleUncached(stack, item);
        IS_ARMOR_CACHE.put(item, result);
        return result;
    }

    /**
     * allArmor is tested before the registry name, so an ItemArmor qualifies even when it has
     * none.
     */
    private static boolean isArmorBaubleUncached(ItemStack stack, Item item) {
        // Priority 1: all_armor auto-catches ALL ItemArmor (highest priority)
        if (allArmor && item instanceof ItemArmor) return true;

        ResourceLocation regName = item.getRegistryName();
        if (regName == null) return false;

        // Priority 2: whitelist match
        for (ArmorBaubleEntry entry : ENTRIES) {
            // Any match counts, including entries whose slot and type are both AUTO.
            if (entry.matches(regName)) return true;
        }

        return false;
    }

    /**
     * Returns the BaubleType for a given item stack.
     * Checks customization entries first (first match wins),
     * then falls back to TRINKET.
     */
    public static BaubleType getBaubleTypeFor(ItemStack stack) {
        if (stack.func_190926_b()) {
            return BaubleType.TRINKET;
        }
        
        ResourceLocation regName = stack.func_77973_b().getRegistryName();
        if (regName != null) {
            // Matching entries that leave the type as AUTO are passed over, so a later entry can
            // still supply one. With "minecraft:*" (AUTO) followed by
            // "minecraft:diamond_chestplate" (RING), a diamond chestplate gets RING. This lookup
            // is not cached and runs the patterns on every call.
            for (ArmorBaubleEntry entry : ENTRIES) {
                if (entry.matches(regName) && entry.baubleType != null) {
                    return entry.baubleType;
                }
            }
        }
        
        return BaubleType.TRINKET;
    }

    /**
     * Returns the target equipment slot for attribute inheritance.
     * Uses customization entries first (first match wins),
     * then ItemArmor.armorType for natural armor,
     * then the first armor slot for which the stack has attribute modifiers.
     * Returns null if no target slot can be determined.
     *
     * Uses IdentityHashMap cache keyed by Item object identity to avoid
     * repeated registry name lookups, regex matching, and attribute
     * modifier lookups. Cache is populated on first call.
     */
    public static EntityEquipmentSlot getTargetSlot(ItemStack stack) {
        if (stack.func_190926_b()) return null;
        Item item = stack.func_77973_b();

        // === Cache check (IdentityHashMap — no entity/NBT identity) ===
        EntityEquipmentSlot cached = SLOT_CACHE.get(item);
        // Any non-null cached value is a real slot.
        if (cached != null) {
            return cached;
        }
        if (SLOT_CACHE.containsKey(item)) {
            return null;
        }

        // === Compute and cache ===
        EntityEquipmentSlot result = getTargetSlotUncached(stack, item);

        // Null is stored too, so the next call for this Item finds the key.
        SLOT_CACHE.put(item, result);
        return result;
    }

    /**
     * Uncached slot resolution logic. Only called on cache miss.
     * Determines the target slot from the config, ItemArmor.armorType,
     * or the stack's own attribute modifiers — never from entity equipment.
     */
    private static EntityEquipmentSlot getTargetSlotUncached(ItemStack stack, Item item) {
        // Check customization entries (config-defined slot — also entity-independent)
        ResourceLocation regName = item.getRegistryName();
        if (regName != null) {
            for (ArmorBaubleEntry entry : ENTRIES) {
                // As with bauble types, matching entries with an AUTO slot are skipped.
                if (entry.matches(regName) && entry.targetSlot != null) {
                    return entry.targetSlot;
                }
            }
        }
        
        // Auto-detect from ItemArmor (vanilla armor — entity-independent)
        if (item instanceof ItemArmor) {
            return ((ItemArmor) item).field_77881_a;
        }

        // First armor slot for which the stack provides attribute modifiers
        for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
            // The declaration order of values() decides which slot wins when the stack has
            // modifiers for several armor slots. Because of the cache, the first stack seen
            // decides this for its whole Item.
            if (slot.func_188453_a() == EntityEquipmentSlot.Type.ARMOR && !stack.func_111283_C(slot).isEmpty()) {
                return slot;
            }
        }
        return null;
    }

    public static boolean isArmorTickEnabled() { return enableArmorTick; }
    public static boolean isAttributesEnabled() { return enableAttributes; }
    public static boolean isDurabilityEnabled() { return enableDurability; }

    // ========== Weapon Query Methods ==========

    /**
     * Returns true if the given stack should be treated as a weapon bauble.
     * Priority:
     *   1. Empty stack → false
     *   2. all_weapons && isWeaponItem() → true
     *   3. Whitelist match → true
     *   4. Otherwise → false
     *
     * Uses IdentityHashMap cache (per Item object identity).
     */
    public static boolean isWeaponBauble(ItemStack stack) {
        if (stack.func_190926_b()) return false;
        Item item = stack.func_77973_b();

        // === Cache check (IdentityHashMap — only caches per Item type, not per stack) ===
        Boolean cached = IS_WEAPON_CACHE.get(item);
        if (cached != null) return cached;

        // === Compute and cache ===
        boolean result = isWeaponBaubleUncached(stack, item);
        IS_WEAPON_CACHE.put(item, result);
        return result;
    }

    private static boolean isWeaponBaubleUncached(ItemStack stack, Item item) {
        // Priority 1: all_weapons auto-catches weapon items
        if (allWeapons && isWeaponItem(stack, item)) return true;

        ResourceLocation regName = item.getRegistryName();
        if (regName == null) return false;

        // Priority 2: whitelist match
        for (ArmorBaubleEntry entry : WEAPON_ENTRIES) {
            if (entry.matches(regName)) return true;
        }

        return false;
    }

    private static boolean isWeaponItem(ItemStack stack, Item item) {
        if (item instanceof ItemSword) return true;
        if (item instanceof ItemBow) return true;
        // Swords and bows are accepted before this exclusion. Every other ItemArmor is refused
        // here, so attack-damage modifiers on armor never count.
        if (item instanceof ItemArmor) return false;
        // An item whose implementation throws simply fails this test, and the next test still
        // runs.
        try {
            // ATTACK_DAMAGE attribute check
            Multimap<String, AttributeModifier> attrs =
                    stack.func_111283_C(EntityEquipmentSlot.MAINHAND);
            if (attrs.containsKey(SharedMonsterAttributes.field_111264_e.func_111108_a())) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        // Items with a use duration, excluding food/potions/shields
        try {
            if (item.func_77626_a(stack) > 0
                    && !(item instanceof ItemFood)
                    && !(item instanceof ItemPotion)
                    && !(item instanceof ItemShield)) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Returns the BaubleType for a given weapon stack.
     * Checks weapon_baubles entries first (first match wins), falls back to TRINKET.
     */
    public static BaubleType getWeaponBaubleTypeFor(ItemStack stack) {
        if (stack.func_190926_b()) return BaubleType.TRINKET;
        ResourceLocation regName = stack.func_77973_b().getRegistryName();
        if (regName != null) {
            for (ArmorBaubleEntry entry : WEAPON_ENTRIES) {
                if (entry.matches(regName) && entry.baubleType != null) {
                    return entry.baubleType;
                }
            }
        }
        return BaubleType.TRINKET;
    }

    /** Returns true if weapon on-hit effect is enabled globally. */
    public static boolean isWeaponOnhitEnabled() { return enableWeaponOnhit; }

    /** Returns true if the stack is either an armor bauble or a weapon bauble. */
    public static boolean isBauble(ItemStack stack) {
        // Armor is checked first and short-circuits, so items already accepted as armor never
        // reach the weapon cache.
        return isArmorBauble(stack) || isWeaponBauble(stack);
    }

    // ========== Default Config ==========

    private static void createDefaultConfig(File file) {
        // Keys starting with _comment are written for readers only; load() never reads them.
        JsonObject root = new JsonObject();

        root.addProperty("_comment_1", "[EN] Armor Bauble Config - Controls which items can be placed in bauble slots and inherit armor effects.");
        root.addProperty("_comment_2", "[CN] 盔甲饰品配置 - 控制哪些物品可以放入饰品槽并继承盔甲效果。");
        root.addProperty("_comment_quickstart_en", "[EN] QUICK START: To allow ALL armor/weapons as baubles, set all_armor and all_weapons to true. By default both are false (disabled). You can also add specific items to the whitelist below.");
        root.addProperty("_comment_quickstart_cn", "[CN] 快速上手: 要允许所有盔甲/武器作为饰品, 把 all_armor 和 all_weapons 设为 true。默认都是 false（全部禁用）。也可以在下方白名单中添加指定物品。");
        root.addProperty("_comment_all_armor", "[EN] all_armor: true = ALL armor items can go into bauble slots (default TRINKET). false = only whitelisted items below. [CN] true = 所有盔甲都可放入饰品槽（默认万能槽）。false = 只有下方白名单中的物品。");
        // load() reads this file right after it is written, so on first run these values apply
        // rather than the field initialisers.
        root.addProperty("all_armor", false);
        root.addProperty("enable_armor_tick", true);
        root.addProperty("enable_attributes", true);
        root.addProperty("enable_durability", true);

        root.addProperty("_comment_target_slot", "[EN] target_slot: Which armor slot this item acts as for attribute inheritance. AUTO = auto-detect from ItemArmor.armorType. Options: AUTO, HEAD, CHEST, LEGS, FEET. [CN] 决定该物品作为哪个盔甲部位来继承属性。AUTO = 自动识别。可选: AUTO, HEAD, CHEST, LEGS, FEET。");
        root.addProperty("_comment_bauble_type", "[EN] bauble_type: Which bauble slot type this item can be placed into. AUTO = TRINKET (universal slot, fits anywhere). Options: AUTO, AMULET, RING, BELT, HEAD, BODY, CHARM, TRINKET. [CN] 决定该物品可以放入哪种饰品槽。AUTO = TRINKET（万能槽，可放任何槽）。可选: AUTO, AMULET, RING, BELT, HEAD, BODY, CHARM, TRINKET。");

        root.addProperty("_comment_whitelist_en", "[EN] WHITELIST: Add items by registry name. Supports wildcards: 'minecraft:*' matches all minecraft items, 'iceandfire:*_sword' matches all I&F swords. Use 'modid:item_name' for exact match.");
        root.addProperty("_comment_whitelist_cn", "[CN] 白名单: 用注册名添加物品。支持通配符: 'minecraft:*' 匹配所有原版物品, 'iceandfire:*_sword' 匹配所有冰火剑。用 'modid:item_name' 精确匹配。");
        JsonObject entries = new JsonObject();
        JsonObject example = new JsonObject();
        example.addProperty("target_slot", "AUTO");
        example.addProperty("bauble_type", "AUTO");
        entries.add("minecraft:diamond_chestplate", example);
        root.add("armor_baubles", entries);

        // === Weapon bauble defaults ===
        root.addProperty("_comment_weapon_1",
                "[EN] Weapon Baubles - Weapons in bauble slots trigger on-hit effects via mainhand faking. "
                + "[CN] 武器饰品 - 饰品槽中的武器通过伪装主手触发 on-hit 效果。");
        root.addProperty("_comment_all_weapons", "[EN] all_weapons: true = ALL weapon items (ItemSword + ATTACK_DAMAGE) can go into bauble slots. false = only whitelisted items. [CN] true = 所有武器都可放入饰品槽（ItemSword + 有 ATTACK_DAMAGE 属性的物品）。false = 只有白名单中的物品。");
        root.addProperty("all_weapons", false);
        root.addProperty("enable_weapon_onhit", true);
        JsonObject wEntries = new JsonObject();
        JsonObject wExample = new JsonObject();
        wExample.addProperty("bauble_type", "TRINKET");
        wEntries.add("minecraft:diamond_sword", wExample);
        root.add("weapon_baubles", wEntries);

        // A write failure is only logged; load() goes on to read whatever is on disk.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
        } catch (Exception ex) {
            System.err.println("[torbezo] Failed to create default armor_baubles.json: " + ex.getMessage());
        }
    }
}

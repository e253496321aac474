package com.torbezo.compat;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.google.common.collect.Multimap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttribute;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EnumActionResult;
import net.minecraft.util.EnumHand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.IEventListener;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Event handler for armor baubles.
 *
 * <p>Architecture (server-side):
 * <ol>
 *   <li>Call {@code onArmorTick()} on each armor bauble item once per tick</li>
 *   <li>Re-fire events targeting the player (LOWEST priority)
 *       so second-and-later armor pieces of the same slot become visible.
 *       Each event is invoked directly via {@code getListenerList().getListeners(0)}.</li>
 *   <li>Set {@code currentTickingArmor} ThreadLocal so other code knows
 *       which specific bauble is being processed during replay</li>
 * </ol>
 *
 * <p>Anti-recursion: events carry a {@link #REPLAYING} ThreadLocal flag.
 * When true (during replay), the handler is a no-op, preventing infinite loops.
 */
@Mod.EventBusSubscriber(modid = "torbezo")
public class ArmorBaubleTickHandler {

    // ==================== ThreadLocal State ====================

    /** The armor bauble ItemStack currently being ticked. null when not replaying. */
    private static final ThreadLocal<ItemStack> CURRENT_TICKING_ARMOR = new ThreadLocal<>();

    /** Set to true while replaying events for armor bauble ticks. Prevents recursion. */
    private static final ThreadLocal<Boolean> REPLAYING = ThreadLocal.withInitial(() -> false);

    /** Get the armor bauble currently being ticked, or null. */
    public static ItemStack getCurrentTickingArmor() {
        // This is non-null only inside an armor tick or an extra-armor replay on this thread.
        return CURRENT_TICKING_ARMOR.get();
    }

    /** Check if we're currently in re-fire mode for an armor bauble tick. */
    public static boolean isReplaying() {
        return REPLAYING.get();
    }

    // ==================== Performance: Caches ====================

    /**
     * Cache: modId → package prefix (e.g. "com.example.mod.").
     * Used by {@link #refireForExtraArmors} to filter events during second-armor replay.
     */
    private static final ConcurrentHashMap<String, String> MOD_PACKAGE_CACHE = new ConcurrentHashMap<>();

    /**
     * Convert a modId to a package prefix by looking up the mod's main class package.
     */
    @Nullable
    private static String getModPackagePrefix(@Nullable String modId) {
        // Vanilla items, and items with an empty namespace, contribute no prefix.
        if (modId == null || modId.isEmpty() || "minecraft".equals(modId)) {
            return null;
        }
        // When the function returns null, ConcurrentHashMap records no mapping, so unknown mods or
        // failed lookups are looked up again on every call. A class with no package fails here and
        // lands in the catch.
        return MOD_PACKAGE_CACHE.computeIfAbsent(modId, id -> {
            try {
                ModContainer mc = Loader.instance().getIndexedModList().get(id);
                if (mc == null) return null;
                Object mod = mc.getMod();
                if (mod == null) return null;
                // The trailing dot keeps "com.foo" from matching "com.foobar". A main class
                // com.example.mod.ExampleMod gives "com.example.mod.", which matches listeners in
                // that package and its subpackages only.
                String pkg = mod.getClass().getPackage().getName();
                return pkg + ".";
            } catch (Exception e) {
                return null;
            }
        });
    }

    // ==================== Event Invocation ====================

    /** The event's "phase" field; cleared during replay and restored afterwards. */
    private static Field phaseField;
    /**
     * The flag is set before the lookup, so a failed lookup is reported once and never retried.
     * filteredPost and broadcastPost share the result.
     */
    private static boolean phaseFieldSearched = false;

    /**
     * This invokes every listener for bus 0, with no prefix filter and no phase handling. Each
     * listener's throwable is swallowed so the rest still run.
     */
    public static boolean filteredPost(Event event) {
        IEventListener[] listeners;
        try {
            listeners = event.getListenerList().getListeners(0);
        } catch (Exception e) {
            return false;
        }
        for (IEventListener listener : listeners) {
            try { listener.invoke(event); } catch (Throwable ignored) {}
        }
        // A listener list that cannot be read gives false, the same as a post that did not cancel.
        return event.isCancelable() && event.isCanceled();
    }

    // ==================== Listener Filtering Infrastructure ====================

    /** Cache: listener identity → extracted class name */
    private static final IdentityHashMap<IEventListener, String> LISTENER_CLASS_CACHE = new IdentityHashMap<>();

    @Nullable private static Field readableField;
    private static boolean readableFieldSearched = false;

    /**
     * Filtered event post: invokes only listeners whose class package matches
     * one of the {@code allowedPrefixes}.
     *
     * <p><b>Anti-loop guarantee:</b> any listener from our own mod
     * ({@code com.torbezo.*}) is automatically blocked,
     * regardless of whether it appears in {@code allowedPrefixes}. This prevents
     * re-entrant invocation of our own {@link #onPlayerTick} (or any other handler).
     *
     * <p>Priority sentinel listeners are always invoked. If {@code allowedPrefixes} is empty,
     * no other listener is invoked.
     */
    public static boolean filteredPost(Event event, Set<String> allowedPrefixes) {
        if (!phaseFieldSearched) {
            phaseFieldSearched = true;
            try {
                phaseField = Event.class.getDeclaredField("phase");
                phaseField.setAccessible(true);
            } catch (Exception e) {
                System.err.println("[torbezo] Cannot find Event.phase field: " + e);
            }
        }
        Object savedPhase = null;
        // The event already went through the earlier priorities on its original post, so its phase
        // is cleared here to let the priority sentinel listeners set it again from the top. It is
        // restored afterwards so the original post, still running, sees its own phase again.
        if (phaseField != null) {
            try { savedPhase = phaseField.get(event); phaseField.set(event, null); } catch (Exception ignored) {}
        }
        int busID = 0;
        IEventListener[] listeners;
        try {
            // Only listeners registered for bus ID 0 are replayed.
            listeners = event.getListenerList().getListeners(busID);
        } catch (Exception e) {
            restorePhase(event, savedPhase);
            return false;
        }
        for (IEventListener listener : listeners) {
            try {
                String className = getHandlerClassNameCached(listener);
                if (className != null) {
                    // Priority sentinels run regardless of the prefixes, so the phase advances as
                    // in a normal post. With an empty prefix set, they are the only listeners
                    // invoked.
                    if (isEventPrioritySentinel(className)) {
                        listener.invoke(event);
                    } else if (className.startsWith("com.torbezo.")) {
                        // SKIP: never fire our own mod's listeners during any replay path
                    } else {
                        boolean allowed = false;
                        for (String prefix : allowedPrefixes) {
                            if (className.startsWith(prefix)) { allowed = true; break; }
                        }
                        if (allowed) listener.invoke(event);
                    }
                }
            } catch (Exception ignored) {}
        }
        // This is read before the phase is restored. It is also true when the event was already
        // canceled before the replay.
        boolean canceled = event.isCancelable() && event.isCanceled();
        restorePhase(event, savedPhase);
        return canceled;
    }

    /**
     * Like {@link #filteredPost(Event, Set)} but invokes every listener except
     * the ones from our own mod ({@code com.torbezo.*}).
     */
    public static boolean broadcastPost(Event event) {
        if (!phaseFieldSearched) {
            phaseFieldSearched = true;
            try {
                phaseField = Event.class.getDeclaredField("phase");
                phaseField.setAccessible(true);
            } catch (Exception e) {
                System.err.println("[torbezo] Cannot find Event.phase field: " + e);
            }
        }
        Object savedPhase = null;
        if (phaseField != null) {
            try { savedPhase = phaseField.get(event); phaseField.set(event, null); } catch (Exception ignored) {}
        }
        int busID = 0;
        IEventListener[] listeners;
        try {
            listeners = event.getListenerList().getListeners(busID);
        } catch (Exception e) {
            restorePhase(event, savedPhase);
            return false;
        }
        for (IEventListener listener : listeners) {
            try {
                String className = getHandlerClassNameCached(listener);
                if (className != null) {
                    if (isEventPrioritySentinel(className)) {
                        listener.invoke(event);
                    } else if (className.startsWith("com.torbezo.")) {
                        // SKIP: never fire our own listeners during any replay path
                    } else {
                        // Every listener outside this mod's package runs, with no prefix check.
                        listener.invoke(event);
                    }
                }
            } catch (Exception ignored) {}
        }
        boolean canceled = event.isCancelable() && event.isCanceled();
        restorePhase(event, savedPhase);
        return canceled;
    }

    private static void restorePhase(Event event, Object savedPhase) {
        if (phaseField != null) {
            try { phaseField.set(event, savedPhase); } catch (Exception ignored) {}
        }
    }

    private static boolean isEventPrioritySentinel(String className) {
        return className.contains("EventPriority")
            || className.equals("HIGHEST") || className.equals("HIGH")
            || className.equals("NORMAL") || className.equals("LOW")
            || className.equals("LOWEST");
    }

    @Nullable
    private static String getHandlerClassNameCached(IEventListener listener) {
        // Entries are keyed by listener identity and are never removed.
        String cached = LISTENER_CLASS_CACHE.get(listener);
        if (cached != null) return cached;
        String className = getHandlerClassName(listener);
        if (className != null) LISTENER_CLASS_CACHE.put(listener, className);
        return className;
    }

    @Nullable
    private static String getHandlerClassName(IEventListener listener) {
        String className = listener.getClass().getName();
        // Forge's ASMEventHandler wraps the real handler, so its own class name says
        // nothing about the listening mod. Its "readable" field names the target class.
        if (className.contains("ASMEventHandler")) {
            // The "readable" field is looked up once, on the first wrapper listener seen, and that
            // Field is reused for every later one. If the lookup fails it is never retried, and
            // wrapper listeners keep the wrapper class name, which filteredPost only invokes when
            // an allowed prefix matches it.
            if (!readableFieldSearched) {
                readableFieldSearched = true;
                try {
                    readableField = listener.getClass().getDeclaredField("readable");
                    readableField.setAccessible(true);
                } catch (Exception e) {
                    // The field may be declared on the superclass instead.
                    try {
                        Class<?> superClass = listener.getClass().getSuperclass();
                        if (superClass != null) {
                            readableField = superClass.getDeclaredField("readable");
                            readableField.setAccessible(true);
                        }
                    } catch (Exception e2) {
                        System.err.println("[torbezo] Cannot find readable field on "
                            + className + " or " + listener.getClass().getSuperclass());
                    }
                }
            }
            if (readableField != null) {
                try {
                    String readable = (String) readableField.get(listener);
                    // With a null description the wrapper's own class name is kept.
                    if (readable == null) return className;
                    String actual = extractClassName(readable);
                    return actual;
                } catch (Exception ignored) {}
            }
        }
        return className;
    }

    /**
     * Parse the readable field (Forge's ASM description string) into a clean class name.
     * Typically: "ASM: class com.example.mod.handler.Handler (onTick)".
     */
    private static String extractClassName(String readable) {
        // Example: "ASM: class com.example.mod.handler.Handler (onTick)" drops "ASM: " (5 chars)
        // and "class " (6 chars), then cuts at the first space, giving
        // "com.example.mod.handler.Handler".
        String s = readable;
        if (s.startsWith("ASM: ")) s = s.substring(5);
        if (s.startsWith("class ")) s = s.substring(6);
        int spaceIdx = s.indexOf(' ');
        if (spaceIdx > 0) s = s.substring(0, spaceIdx);
        // This cuts at an '@' past index 0, so "a.B@1f" becomes "a.B".
        int atIdx = s.indexOf('@');
        if (atIdx > 0) s = s.substring(0, atIdx);
        return s;
    }

    // ==================== Armor Bauble Ticking ====================

    @SubscribeEvent(priority = EventPriority.NORMAL)
    @SuppressWarnings("unchecked")
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // Fast path: anti-loop guard
        if (REPLAYING.get()) return;
        if (event.player.field_70170_p.field_72995_K) return;

        // Order: armor ticks, then extra-armor replay, then the attribute recalculation, so count
        // or damage changes made by the ticks reach the hash in the same tick; then weapon
        // inventory ticks and active use.
        EntityPlayer player = event.player;
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return;
        // The switch stops only the armor ticks and their replay, not the recalculation or use.
        boolean armorTick = ArmorBaubleConfig.isArmorTickEnabled();

        // === Armor bauble ticks ===
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            if (!armorTick || !ArmorBaubleConfig.isArmorBauble(stack)) continue;
            // This is set per stack so code called from its tick can tell which bauble is ticking.
            // It is removed in finally so it never carries over to the next slot or past the loop.
            CURRENT_TICKING_ARMOR.set(stack);
            try {
                stack.func_77973_b().onArmorTick(player.field_70170_p, player, stack);
            } catch (Exception ignored) {
            } finally {
                CURRENT_TICKING_ARMOR.remove();
            }
        }

        // === Replay PlayerTickEvent for extra armor pieces of the same slot ===
        if (armorTick) refireForExtraArmors(player, event);

        // === Recalculate managed armor attributes (skipped when equipment is unchanged) ===
        recalcArmorAttributes(player, handler);

        // === Weapon bauble inventory ticks ===
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            if (!ArmorBaubleConfig.isWeaponBauble(stack)) continue;
            try {
                stack.func_77973_b().func_77663_a(stack, player.field_70170_p, player, -1, false);
            } catch (Throwable ignored) {}
        }

        // === Active bauble use ===
        tickActiveBaubleUses(player);
    }

    // ==================== Managed Armor Attribute Pool ====================

    /** Fixed UUIDs of the single armor/toughness modifiers this handler manages on the player. */
    private static final UUID MANAGED_ARMOR_UUID     = UUID.fromString("babeface-0000-0000-0000-000000000001");
    private static final UUID MANAGED_TOUGHNESS_UUID  = UUID.fromString("babeface-0000-0000-0000-000000000002");

    private static String ARMOR_ATTR_NAME;
    private static String TOUGHNESS_ATTR_NAME;

    /** Only the 4 standard armor slots — weapon attributes are NOT managed here. */
    private static final EntityEquipmentSlot[] ARMOR_SLOTS = {
        EntityEquipmentSlot.HEAD,
        EntityEquipmentSlot.CHEST,
        EntityEquipmentSlot.LEGS,
        EntityEquipmentSlot.FEET,
    };

    /** Last equipment hash per player, used to skip unchanged recalculations. */
    private static final WeakHashMap<EntityPlayer, Integer> EQUIP_SNAPSHOT = new WeakHashMap<>();

    /** Players whose vanilla armor modifiers have already been removed. */
    private static final WeakHashMap<EntityPlayer, Boolean> VANILLA_CLEANED = new WeakHashMap<>();

    /** Hash over item identity, count and damage of the armor slots and all bauble slots. */
    private static int computeEquipHash(EntityPlayer player, IBaublesItemHandler handler) {
        // Slot order is part of the hash, so moving a bauble to another slot triggers a
        // recalculation.
        int hash = 0;
        for (EntityEquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack s = player.field_71071_by.field_70460_b.get(slot.func_188454_b());
            hash = 31 * hash + System.identityHashCode(s.func_77973_b());
            hash = 31 * hash + s.func_190916_E();
            hash = 31 * hash + s.func_77952_i();
        }
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack s = handler.getStackInSlot(i);
            hash = 31 * hash + System.identityHashCode(s.func_77973_b());
            hash = 31 * hash + s.func_190916_E();
            hash = 31 * hash + s.func_77952_i();
        }
        return hash;
    }

    /**
     * Recalcs and applies the managed vanilla armor/toughness modifiers.
     *
     * <p>Accumulates additive (operation 0) modifiers from:
     * <ol>
     *   <li>Real equipment in head/chest/legs/feet</li>
     *   <li>Armor baubles in any bauble slot, using their target equipment slot</li>
     * </ol>
     * On the first recalculation for a player, the vanilla armor UUID modifiers are removed
     * from the player's attributes; then a single UUID-based modifier per attribute is applied.
     *
     * <p><b>Change guard</b>: equipment hash is compared against the last applied state.
     * If nothing changed (same items, counts, metadata), the method returns immediately.
     */
    private static void recalcArmorAttributes(EntityPlayer player, IBaublesItemHandler handler) {
        int currentHash = computeEquipHash(player, handler);
        Integer lastHash = EQUIP_SNAPSHOT.get(player);
        // The first call for a player has no snapshot and always recalculates.
        if (lastHash != null && lastHash == currentHash) return; // No equipment change — fast path

        // The snapshot is stored before the totals are applied. If a later step throws, nothing is
        // retried until the hash changes.
        EQUIP_SNAPSHOT.put(player, currentHash);

        if (ARMOR_ATTR_NAME == null) {
            ARMOR_ATTR_NAME     = SharedMonsterAttributes.field_188791_g.func_111108_a();
            TOUGHNESS_ATTR_NAME = SharedMonsterAttributes.field_189429_h.func_111108_a();
        }

        // Real armor is summed too because the single managed modifier is meant to carry the full
        // total. For example, chest 8 plus a chest-target bauble 8 gives one modifier of 16.
        double totalArmor     = 0;
        double totalToughness = 0;

        // --- Real equipment in head/chest/legs/feet ---
        for (EntityEquipmentSlot slot : ARMOR_SLOTS) {
            ItemStack real = player.field_71071_by.field_70460_b.get(slot.func_188454_b());
            if (real.func_190926_b()) continue;
            Multimap<String, AttributeModifier> mods = real.func_111283_C(slot);

            for (AttributeModifier mod : mods.get(ARMOR_ATTR_NAME)) {
                // Only additive (operation 0) modifiers are summed; other operations are ignored.
                if (mod.func_111169_c() == 0) totalArmor += mod.func_111164_d();
            }
            for (AttributeModifier mod : mods.get(TOUGHNESS_ATTR_NAME)) {
                if (mod.func_111169_c() == 0) totalToughness += mod.func_111164_d();
            }
        }

        // --- Armor baubles on handler (from ALL slots) ---
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            if (!ArmorBaubleConfig.isArmorBauble(stack)) continue;
            EntityEquipmentSlot eqSlot = ArmorBaubleConfig.getTargetSlot(stack);
            if (eqSlot == null) continue;

            Multimap<String, AttributeModifier> mods = stack.func_111283_C(eqSlot);
            for (AttributeModifier mod : mods.get(ARMOR_ATTR_NAME)) {
                if (mod.func_111169_c() == 0) totalArmor += mod.func_111164_d();
            }
            for (AttributeModifier mod : mods.get(TOUGHNESS_ATTR_NAME)) {
                if (mod.func_111169_c() == 0) totalToughness += mod.func_111164_d();
            }
        }

        // Remove the vanilla armor UUID modifiers once per player,
        // then apply a single managed modifier per attribute (same UUID = replace).
        if (!VANILLA_CLEANED.containsKey(player)) {
            // This runs once per player object. A respawned player is a new object and is cleaned
            // again.
            removeVanillaArmorModifiers(player);
            VANILLA_CLEANED.put(player, Boolean.TRUE);
        }
        applyManagedModifier(player, SharedMonsterAttributes.field_188791_g,   MANAGED_ARMOR_UUID,     "Managed Armor",     totalArmor);
        applyManagedModifier(player, SharedMonsterAttributes.field_189429_h,   MANAGED_TOUGHNESS_UUID, "Managed Toughness", totalToughness);
    }

    /** Vanilla armor UUIDs used by item armor attribute modifiers. */
    private static final UUID[] VANILLA_ARMOR_UUIDS = {
        UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B"),
        UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"),
        UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
        UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150"),
    };

    /**
     * Remove the vanilla armor UUID modifiers from the player's armor and toughness attributes,
     * so they do not accumulate alongside our managed UUID.
     */
    private static void removeVanillaArmorModifiers(EntityPlayer player) {
        IAttributeInstance armorInst = player.func_110148_a(SharedMonsterAttributes.field_188791_g);
        IAttributeInstance toughInst = player.func_110148_a(SharedMonsterAttributes.field_189429_h);
        for (UUID uuid : VANILLA_ARMOR_UUIDS) {
            if (armorInst != null) armorInst.func_188479_b(uuid);
            if (toughInst != null) toughInst.func_188479_b(uuid);
        }
    }

    private static void applyManagedModifier(EntityPlayer player, IAttribute attribute,
                                                UUID uuid, String name, double value) {
        IAttributeInstance inst = player.func_110148_a(attribute);
        if (inst == null) return;

        AttributeModifier existing = inst.func_111127_a(uuid);
        // An exact match leaves the modifier alone. With no existing modifier and a zero total,
        // nothing is added or removed.
        if (existing != null && existing.func_111164_d() == value) return; // No change

        inst.func_188479_b(uuid);
        // A zero total leaves no managed modifier on the attribute.
        if (value != 0) {
            inst.func_111121_a(new AttributeModifier(uuid, name, value, 0));
        }
    }

    // ==================== Extra Armor Re-fire ====================

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        // This is skipped during either kind of replay.
        if (REPLAYING.get()) return;
        if (WEAPON_REPLAYING.get()) return;
        refireIfPlayer(event.getEntityLiving(), event);
    }

    // Attack / damage / hurt / death events are re-fired for the victim's extra armor
    // baubles and, unless a weapon replay is running, for the attacker's weapon baubles.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (REPLAYING.get()) return;
        // Armor bauble event re-fire (wearer's bauble events)
        refireIfPlayer(event.getEntityLiving(), event);
        // Weapon bauble attack replay
        if (!WEAPON_REPLAYING.get()) {
            // A weapon bauble hit below damages the victim again, which posts these events once
            // more with the same attacker. WEAPON_REPLAYING stops those nested posts from
            // replaying every weapon bauble again, recursively. The armor re-fire for the victim
            // still runs.
            refireIfAttackerHasWeaponBauble(event.getSource(), event);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (REPLAYING.get()) return;
        // Armor bauble event re-fire (wearer's bauble events)
        refireIfPlayer(event.getEntityLiving(), event);
        // Weapon bauble attack replay
        if (!WEAPON_REPLAYING.get()) {
            refireIfAttackerHasWeaponBauble(event.getSource(), event);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (REPLAYING.get()) return;
        // Armor bauble event re-fire (wearer's bauble events)
        refireIfPlayer(event.getEntityLiving(), event);
        // Weapon bauble attack replay
        if (!WEAPON_REPLAYING.get()) {
            refireIfAttackerHasWeaponBauble(event.getSource(), event);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (REPLAYING.get()) return;
        // Armor bauble event re-fire (wearer's bauble events)
        refireIfPlayer(event.getEntityLiving(), event);
        // Weapon bauble attack replay
        if (!WEAPON_REPLAYING.get()) {
            refireIfAttackerHasWeaponBauble(event.getSource(), event);
        }
    }

    /**
     * Check if {@code entity} is a server-side player, and if so,
     * re-fire the given event for all extra (non-first) armor baubles of a slot.
     *
     * Gates: when armorTickEnabled=false, this entire method returns immediately.
     */
    @SuppressWarnings("unchecked")
    private static void refireIfPlayer(EntityLivingBase entity, Event event) {
        // Only the victim's armor baubles are replayed here; attackers are handled separately.
        if (!(entity instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) entity;
        if (player.field_70170_p.field_72995_K) return;
        if (!ArmorBaubleConfig.isArmorTickEnabled()) return;

        refireForExtraArmors(player, event);
    }

    // ==================== Event Re-fire Engine ====================

    private static final ThreadLocal<Map<EntityEquipmentSlot, Boolean>> TL_FIRST_OF_SLOT =
            ThreadLocal.withInitial(() -> new HashMap<>(4));
    private static final ThreadLocal<List<ItemStack>> TL_EXTRA_ARMORS =
            ThreadLocal.withInitial(() -> new ArrayList<>(4));
    private static final ThreadLocal<Set<String>> TL_ALLOWED_PREFIXES =
            ThreadLocal.withInitial(() -> new HashSet<>(4));

    private static void refireForExtraArmors(EntityPlayer player, Event event) {
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return;

        // Per-thread collections, reused on every call.
        Map<EntityEquipmentSlot, Boolean> firstOfSlot = TL_FIRST_OF_SLOT.get();
        // These per-thread collections are cleared on entry, so a nested call on the same thread
        // would wipe the outer call's lists. The REPLAYING guards in every handler here, and the
        // skipping of this mod's listeners during replay, keep such nesting from happening.
        List<ItemStack> extraArmors = TL_EXTRA_ARMORS.get();
        Set<String> allowedPrefixes = TL_ALLOWED_PREFIXES.get();

        firstOfSlot.clear();
        extraArmors.clear();
        allowedPrefixes.clear();

        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            if (!ArmorBaubleConfig.isArmorBauble(stack)) continue;
            EntityEquipmentSlot targetSlot = ArmorBaubleConfig.getTargetSlot(stack);
            if (targetSlot == null) continue;

            // The first armor bauble found for a target slot is not replayed; only the second and
            // later ones are. Bauble slot order decides which piece counts as first.
            if (!firstOfSlot.containsKey(targetSlot)) {
                firstOfSlot.put(targetSlot, true);
            } else {
                // Prefixes from all extra pieces go into one set, so each replay reaches the
                // listeners of every extra piece's mod. For example, extras from mods A and B give
                // two replays, each invoking both A's and B's listeners.
                extraArmors.add(stack);
                // Second armor of this slot — collect package prefix of its mod
                ResourceLocation regName = stack.func_77973_b().getRegistryName();
                if (regName != null) {
                    // Items with no registry name, or whose mod yields no prefix, are still
                    // replayed, but add no listeners.
                    String prefix = getModPackagePrefix(regName.func_110624_b());
                    if (prefix != null) allowedPrefixes.add(prefix);
                }
            }
        }

        // nothing to do
        if (extraArmors.isEmpty()) return;

        // Re-fire the event once per extra armor piece, only to listeners
        // from the mods of the extra pieces.
        for (ItemStack extra : extraArmors) {
            CURRENT_TICKING_ARMOR.set(extra);
            REPLAYING.set(true);
            try {
                filteredPost(event, allowedPrefixes);
            } catch (Throwable ignored) {
                // Defensive: never let a failing extra-armor handler abort the tick.
            } finally {
                // This resets to false rather than to a saved value. Every caller returns early
                // when REPLAYING is already true, so the earlier value is always false here.
                REPLAYING.set(false);
                CURRENT_TICKING_ARMOR.remove();
            }
        }
    }

    // ==================== Weapon Bauble On-Hit ====================

    /** Re-entry guard for weapon bauble event replays. Prevents infinite recursion. */
    private static final ThreadLocal<Boolean> WEAPON_REPLAYING = ThreadLocal.withInitial(() -> false);

    /** Set to the weapon bauble ItemStack being processed during on-hit replay. */
    private static final ThreadLocal<ItemStack> CURRENT_TICKING_WEAPON = new ThreadLocal<>();

    /** Lazily resolved presence of the "bettercombatmod" mod. */
    private static volatile Boolean rlCombatLoaded = null;

    /**
     * Concurrent first calls only repeat the same lookup.
     */
    private static boolean isRLCombatPresent() {
        if (rlCombatLoaded == null) {
            rlCombatLoaded = Loader.isModLoaded("bettercombatmod");
        }
        return rlCombatLoaded;
    }

    /** Cached public doHitEffect(EntityLivingBase, EntityLivingBase) method per Item class. */
    private static final ConcurrentHashMap<Class<?>, Method> DO_HIT_EFFECT_CACHE = new ConcurrentHashMap<>();

    /** Invoke the item's doHitEffect method by reflection, if it has one. */
    private static void triggerWeaponOnHitEffect(Item weaponItem, EntityLivingBase target, EntityLivingBase attacker) {
        try {
            Class<?> itemClass = weaponItem.getClass();
            // A null result is not cached, so items without the method are looked up again on each
            // hit. Only public methods, including inherited ones, are found.
            Method method = DO_HIT_EFFECT_CACHE.computeIfAbsent(itemClass, clazz -> {
                try {
                    Method m = clazz.getMethod("doHitEffect", EntityLivingBase.class, EntityLivingBase.class);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException e1) {
                    return null;
                }
            });
            if (method != null) {
                method.invoke(weaponItem, target, attacker);
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Return the current on-hit weapon bauble, or null.
     */
    @Nullable
    public static ItemStack getCurrentTickingWeapon() {
        // This is non-null only inside the weapon replay loop on this thread.
        return CURRENT_TICKING_WEAPON.get();
    }

    /**
     * Check if {@code source}'s true attacker is a server-side player, and if so,
     * replay the attack for each of the player's weapon baubles.
     * Gated by the weapon on-hit config option.
     */
    private static void refireIfAttackerHasWeaponBauble(DamageSource source, Event event) {
        if (source == null) return;
        if (!ArmorBaubleConfig.isWeaponOnhitEnabled()) return;
        Entity trueSource = source.func_76346_g();
        if (!(trueSource instanceof EntityPlayer)) return;
        EntityPlayer attacker = (EntityPlayer) trueSource;
        if (attacker.field_70170_p.field_72995_K) return;
        refireForWeaponBaubles(attacker, event);
    }

    private static final ThreadLocal<List<ItemStack>> TL_WEAPON_BAUBLES =
            ThreadLocal.withInitial(() -> new ArrayList<>(2));

    /**
     * For each weapon bauble of the attacker:
     * <ol>
     *   <li>Sets {@link #CURRENT_TICKING_WEAPON} and {@link #WEAPON_REPLAYING}</li>
     *   <li>Swaps the selected hotbar slot to the bauble</li>
     *   <li>Deals the bauble's damage to a living victim, or broadcasts the event otherwise</li>
     *   <li>For hurt events, calls the item's {@code hitEntity} and, with RLCombat present,
     *       its {@code doHitEffect}</li>
     *   <li>Restores the hotbar slot</li>
     * </ol>
     */
    private static void refireForWeaponBaubles(EntityPlayer attacker, Event event) {
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(attacker);
        if (handler == null) return;

        List<ItemStack> weaponBaubles = TL_WEAPON_BAUBLES.get();
        weaponBaubles.clear();
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            if (!ArmorBaubleConfig.isWeaponBauble(stack)) continue;
            weaponBaubles.add(stack);
        }
        if (weaponBaubles.isEmpty()) return;

        EntityLivingBase victim = null;
        if (event instanceof LivingEvent) {
            victim = ((LivingEvent) event).getEntityLiving();
        }
        boolean isHurtEvent = event instanceof LivingHurtEvent && victim != null;
        // The main hand is read once, before any swap, and restored after each bauble.
        ItemStack savedMainhand = attacker.func_184614_ca();

        for (ItemStack weaponBauble : weaponBaubles) {
            CURRENT_TICKING_WEAPON.set(weaponBauble);
            WEAPON_REPLAYING.set(true);
            // The bauble goes into the selected hotbar slot, so code reading the main hand during
            // the replay sees it. The main hand saved before the loop is put back in the finally
            // block, even when the replay throws.
            int hotbarSlot = attacker.field_71071_by.field_70461_c;
            attacker.field_71071_by.field_70462_a.set(hotbarSlot, weaponBauble);
            try {
                // Only a hurt event with a victim deals bauble damage. For attack, damage and
                // death events, every non-own listener receives the event again once per weapon
                // bauble. With two weapon baubles, each such listener sees the event two more
                // times.
                broadcastWeaponAttack(event, isHurtEvent ? victim : null, attacker, weaponBauble);
                if (isHurtEvent) {
                    try {
                        weaponBauble.func_77973_b().func_77644_a(weaponBauble, victim, attacker);
                        if (isRLCombatPresent()) {
                            triggerWeaponOnHitEffect(weaponBauble.func_77973_b(), victim, attacker);
                        }
                    } catch (Throwable ignored) {}
                }
            } catch (Throwable ignored) {
            } finally {
                attacker.field_71071_by.field_70462_a.set(hotbarSlot, savedMainhand);
                WEAPON_REPLAYING.set(false);
                CURRENT_TICKING_WEAPON.remove();
            }
        }
    }

    /**
     * Deal the weapon bauble's damage to a living victim, applying enchantment
     * damage, fire aspect, knockback and thorns/arthropod effects like a vanilla hit.
     * Without a living victim, the event is broadcast to other mods' listeners instead.
     */
    private static void broadcastWeaponAttack(Event event, @Nullable EntityLivingBase victim,
                                                EntityPlayer attacker, ItemStack weaponBauble) {
        if (victim == null || !victim.func_70089_S()) {
            broadcastPost(event);
            return;
        }
        try {
                    // For example, a +6 additive attack modifier gives 1 + 6 = 7, plus the
                    // enchantment bonus against the victim's creature attribute.
                    float weaponDmg = getWeaponBaubleDamage(weaponBauble);
                    weaponDmg += EnchantmentHelper.func_152377_a(weaponBauble, victim.func_70668_bt());

                    // A non-positive total deals no damage and applies no fire or knockback.
                    if (weaponDmg > 0) {
                        int fireAspect = EnchantmentHelper.func_90036_a(attacker);
                        // The victim is ignited for 1 before the hit, as in a vanilla attack. A
                        // miss undoes it below.
                        boolean preIgnite = fireAspect > 0 && !victim.func_70027_ad();
                        if (preIgnite) victim.func_70015_d(1);
                        int savedHurtResistantTime = victim.field_70172_ad;
                        // The original hit has just started the victim's invulnerability time,
                        // which would block these extra hits. The saved value is put back
                        // afterwards, replacing whatever the extra hit set.
                        victim.field_70172_ad = 0; // Bypass invincibility for multi-weapon hits
                        boolean hit = victim.func_70097_a(DamageSource.func_76365_a(attacker), weaponDmg);
                        victim.field_70172_ad = savedHurtResistantTime;
                        if (hit) {
                            // Knockback + fire + thorns/arthropod — as in a vanilla attack
                            int knockback = EnchantmentHelper.func_77501_a(attacker);
                            if (knockback > 0) {
                                victim.func_70653_a(attacker, knockback * 0.5f,
                                    MathHelper.func_76126_a(attacker.field_70177_z * 0.017453292f),
                                    -MathHelper.func_76134_b(attacker.field_70177_z * 0.017453292f));
                            }
                            if (fireAspect > 0) {
                                // Fire aspect level 2 gives 8.
                                victim.func_70015_d(fireAspect * 4);
                            }
                            EnchantmentHelper.func_151384_a(victim, attacker);
                            EnchantmentHelper.func_151385_b(attacker, victim);
                        } else if (preIgnite) {
                            // Miss — extinguish pre-ignited fire (vanilla behavior)
                            victim.func_70066_B();
                        }
                    }
        } catch (Throwable ignored) {}
    }


    /**
     * The bauble's attack damage = 1.0 base + additive mainhand attack damage modifiers.
     */
    private static float getWeaponBaubleDamage(ItemStack weaponStack) {
        Multimap<String, AttributeModifier> modifiers =
                weaponStack.func_111283_C(EntityEquipmentSlot.MAINHAND);
        // Only additive mainhand attack modifiers count. For example, +5 gives 6.0; multiply
        // operations are ignored.
        float baseDamage = 1.0f;
        for (Map.Entry<String, AttributeModifier> entry : modifiers.entries()) {
            if (SharedMonsterAttributes.field_111264_e.func_111108_a().equals(entry.getKey())) {
                AttributeModifier mod = entry.getValue();
                if (mod.func_111169_c() == 0) {
                    baseDamage += (float) mod.func_111164_d();
                }
            }
        }
        return baseDamage;
    }

    // ==================== Active Bauble On-Demand Use ====================

    /**
     * Internal state for per-tick active bauble use.
     * Stored in {@link #ACTIVE_BAUBLE_USES} keyed by player UUID.
     */
    private static class BaubleUseState {
        final ItemStack bauble;
        final ItemStack savedMainhand;
        final int hotbarSlot;
        final int maxDuration;
        int ticksUsed = 0;
        /**
         * This is the player tick of the last activation packet, compared against
         * RELEASE_THRESHOLD.
         */
        int lastPacketTick = 0;

        BaubleUseState(ItemStack bauble, ItemStack savedMainhand,
                       int hotbarSlot) {
            this.bauble = bauble;
            this.savedMainhand = savedMainhand;
            this.hotbarSlot = hotbarSlot;
            // This is fixed at start and is not read again from the item.
            this.maxDuration = bauble.func_77988_m();
        }
    }

    /** Active per-tick baubles (keyed by player UUID). */
    private static final Map<UUID, BaubleUseState> ACTIVE_BAUBLE_USES = new ConcurrentHashMap<>();

    private static final int MAX_USE_TICKS = 200;  // safety: ~10s max
    private static final int RELEASE_THRESHOLD = 6;

    /**
     * Start activation of the player's weapon baubles.
     *
     * <p>If a per-tick use is already running, only refreshes its last packet tick.
     * Otherwise, for each weapon bauble:
     * <ol>
     *   <li>Swap bauble into the selected hotbar slot</li>
     *   <li>Call {@code onItemRightClick} to activate</li>
     *   <li>If item.getMaxItemUseDuration > 0 and activation did not fail: register for
     *       per-tick use and stop</li>
     *   <li>Swap back</li>
     * </ol>
     */
    public static void activateWeaponBaubleUse(EntityPlayer player) {
        UUID uuid = player.func_110124_au();
        int currentTick = player.field_70173_aa;

        // Prevent re-entry: if already in per-tick use, keep packet alive.
        BaubleUseState existing = ACTIVE_BAUBLE_USES.get(uuid);
        // While a per-tick use is running, a repeated activation only refreshes the keep-alive
        // tick and does not activate anything.
        if (existing != null) {
            existing.lastPacketTick = currentTick;
            return;
        }

        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return;

        // This shares its list with refireForWeaponBaubles, so the two must not run nested on the
        // same thread.
        List<ItemStack> useableBaubles = TL_WEAPON_BAUBLES.get();
        useableBaubles.clear();
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;

            // Only weapon baubles can be used.
            if (!ArmorBaubleConfig.isWeaponBauble(stack)) continue;
            useableBaubles.add(stack);
        }
        if (useableBaubles.isEmpty()) return;

        // Save original hotbar state — each bauble is swapped through the selected slot.
        int hotbarSlot = player.field_71071_by.field_70461_c;
        ItemStack savedMainhand = player.field_71071_by.field_70462_a.get(hotbarSlot);

        // Instant baubles are activated in slot order until the first use-duration bauble whose
        // activation does not fail. That one becomes the per-tick use and the method returns,
        // leaving later baubles untouched. For example, [instant A, long B, long C] fires A,
        // registers B and skips C.
        for (ItemStack bauble : useableBaubles) {
            Item item = bauble.func_77973_b();
            int maxUseDuration = item.func_77626_a(bauble);

            if (maxUseDuration > 0) {
                // Register the bauble use before activating it.
                BaubleUseRegistry.register(player, bauble);

                // Swap, activate, swap back
                player.field_71071_by.field_70462_a.set(hotbarSlot, bauble);
                // The registry entry is added before the right-click so it is in place during it.
                // It is removed again on FAIL or on an exception, so it stays only for a started
                // per-tick use.
                try {
                    ActionResult<ItemStack> result =
                            item.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND);
                        if (result.func_188397_a() != EnumActionResult.FAIL) {
                            if (!player.func_184587_cr()) {
                                player.func_184598_c(EnumHand.MAIN_HAND);
                            }
                            // Register as active bauble use (per-tick)
                            player.field_71071_by.field_70462_a.set(hotbarSlot, savedMainhand);
                            // The main hand is restored before the state is stored; the finally
                            // block restores it again.
                            BaubleUseState state = new BaubleUseState(
                                    bauble, savedMainhand, hotbarSlot);
                            state.lastPacketTick = currentTick;
                            ACTIVE_BAUBLE_USES.put(uuid, state);
                            System.out.println("[BaubleUse] Started per-tick use: "
                                    + item.getRegistryName() + " maxDuration=" + maxUseDuration);
                            return;
                        } else {
                            BaubleUseRegistry.unregister(player);
                        }
                } catch (Throwable ex) {
                    System.err.println("[BaubleUse] Error starting bauble "
                            + item.getRegistryName() + ": " + ex.getMessage());
                    BaubleUseRegistry.unregister(player);
                } finally {
                    // Restore the hotbar slot; stop the hand use unless a per-tick use was registered.
                    player.field_71071_by.field_70462_a.set(hotbarSlot, savedMainhand);
                    // The hand use is stopped here unless this call registered the per-tick use,
                    // which keeps the hand active.
                    if (!ACTIVE_BAUBLE_USES.containsKey(uuid) && player.func_184587_cr()) {
                        player.func_184602_cy();
                    }
                }
            } else {
                // Instant bauble (maxDuration=0): activate once, no registration
                player.field_71071_by.field_70462_a.set(hotbarSlot, bauble);
                try {
                    item.func_77659_a(player.field_70170_p, player, EnumHand.MAIN_HAND);
                } catch (Throwable ex) {
                    System.err.println("[BaubleUse] Error activating instant bauble "
                            + item.getRegistryName() + ": " + ex.getMessage());
                } finally {
                    player.field_71071_by.field_70462_a.set(hotbarSlot, savedMainhand);
                    if (player.func_184587_cr()) player.func_184602_cy();
                }
            }
        }
    }

    /**
     * Tick the player's active per-tick bauble use. Stops it when no packet arrived for
     * {@link #RELEASE_THRESHOLD} ticks, after {@link #MAX_USE_TICKS} ticks, or when the use
     * duration is exhausted, calling onPlayerStoppedUsing with the bauble swapped in.
     */
    public static void tickActiveBaubleUses(EntityPlayer player) {
        UUID uuid = player.func_110124_au();
        BaubleUseState state = ACTIVE_BAUBLE_USES.get(uuid);
        if (state == null) return;

        int currentTick = player.field_70173_aa;
        int ticksSinceLastPacket = currentTick - state.lastPacketTick;
        // A use stops once 6 or more ticks have passed since the last activation packet. For
        // example, with lastPacketTick 100 it stops at tick 106, so packets must arrive at least
        // every 5 ticks. It also stops after 200 counted ticks.
        boolean shouldStop = ticksSinceLastPacket >= RELEASE_THRESHOLD
                          || state.ticksUsed >= MAX_USE_TICKS;

        // This is the remaining use time handed to the stop call, and it is 0 or negative once
        // exhausted. For example, maxDuration 72000 and ticksUsed 20 give 71980.
        int count = state.maxDuration - state.ticksUsed;
        if (count <= 0) {
            // Use duration exhausted
            shouldStop = true;
        }

        if (shouldStop) {
            // Swap the bauble into the hotbar slot only for onPlayerStoppedUsing.
            int hotbarSlot = state.hotbarSlot;
            // The bauble is swapped in only for the stop call, then the saved main hand is
            // restored. After that the registry entry, the hand use and the state are cleared, in
            // that order.
            player.field_71071_by.field_70462_a.set(hotbarSlot, state.bauble);
            try {
                state.bauble.func_77973_b().func_77615_a(state.bauble,
                        player.field_70170_p, player, count);
            } catch (Throwable t) {
                System.err.println("[BaubleUse] Error in onPlayerStoppedUsing: "
                        + t.getMessage());
            } finally {
                player.field_71071_by.field_70462_a.set(hotbarSlot, state.savedMainhand);
            }
            BaubleUseRegistry.unregister(player);
            player.func_184597_cx();
            ACTIVE_BAUBLE_USES.remove(uuid);
            System.out.println("[BaubleUse] Stopped per-tick use: "
                    + state.bauble.func_77973_b().getRegistryName()
                    + " after " + state.ticksUsed + " ticks");
        } else {
            // Keep the hand active while the use continues.
            if (!player.func_184587_cr()) player.func_184598_c(EnumHand.MAIN_HAND);
            // ticksUsed only advances on ticks that do not stop, starting from 0.
            state.ticksUsed++;
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        cleanupBaubleUse(event.player);
    }

    /**
     * Clean up the player's active bauble use.
     */
    public static void cleanupBaubleUse(EntityPlayer player) {
        // State is removed first. The registry and hand are only touched when a use was active,
        // and no stop call is made to the item.
        BaubleUseState state = ACTIVE_BAUBLE_USES.remove(player.func_110124_au());
        if (state != null) {
            BaubleUseRegistry.unregister(player);
            if (player.func_184587_cr()) {
                player.func_184597_cx();
            }
        }
    }
}

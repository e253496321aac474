/*
 * Turns the configured rule lines into Rule objects and records each player's progress in
 * SlotUnlockManager's PlayerUnlocks. Event listeners call onEvent, which adds to counters; the
 * player tick calls checkPlayer for state conditions. Both record met rules in metRules. evaluate
 * then turns met or holding rules into permanent or temporary slot unlocks, and onTemporaryLost
 * may move the item out of a lost temporary slot. Changes are written through
 * SlotUnlockManager.save.
 */
package com.torbezo.accessorybox.unlock.rules;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.torbezo.accessorybox.BaubleIllegalFixer;
import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;
import com.torbezo.accessorybox.unlock.SlotUnlockManager;
import com.torbezo.accessorybox.unlock.SlotUnlockManager.PlayerUnlocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Parses the unlock rules "TYPE:INDEX|CONDITION|PARAM..." and decides unlocks. Event conditions
 * arrive through {@link #onEvent}; state conditions are checked every "Rule Check Interval" ticks.
 * A rule met once stays met; a temporary wear_bauble rule only unlocks while it holds.
 */
public class RuleChecker {

    /** Conditions fed by events, counted towards an optional amount. */
    private static final List<String> EVENT_CONDITIONS = Arrays.asList(
        "item_consume", "item_crafting", "item_pickup", "item_use", "kill_entity", "advancement", "dimension");
    /** Conditions read from the player's state at each check. */
    private static final List<String> STATE_CONDITIONS = Arrays.asList(
        "level", "inventory_item", "equipped_item", "wear_bauble");

    /**
     * One parsed rule line. slotKey is the upper-case TYPE:INDEX key, and slotId is the physical
     * slot id that key resolves to in the current layout.
     */
    public static final class Rule {
        /**
         * The original line is the key in metRules, tempHolding and counters, so editing a line's
         * text loses its recorded progress.
         */
        public final String raw;
        public final String slotKey;
        public final int slotId;
        public final String condition;
        public final String[] params;
        public final boolean temporary;

        Rule(String raw, String slotKey, int slotId, String condition, String[] params) {
            this.raw = raw;
            this.slotKey = slotKey;
            this.slotId = slotId;
            this.condition = condition;
            this.params = params;
            // Only wear_bauble can be temporary. Any parameter equal to temporary, in any case,
            // sets the flag, as in params {"mod:item", "temporary"}.
            this.temporary = "wear_bauble".equals(condition)
                && Arrays.stream(params).anyMatch("temporary"::equalsIgnoreCase);
        }

        public String param(int i) {
            // A missing param reads as the empty string, which matchesItem treats as matching
            // nothing.
            return i < params.length ? params[i] : "";
        }

        public boolean isStateCondition() {
            return STATE_CONDITIONS.contains(condition);
        }

        /** The level for "level", else the optional count after the target (default 1). */
        public int required() {
            // For level, the threshold is param 0. For the other conditions, param 1 is a count
            // after the target, so item_pickup|minecraft:apple|5 needs 5.
            String p = "level".equals(condition) ? param(0) : param(1);
            try {
                return Integer.parseInt(p);
            } catch (NumberFormatException e) {
                // An unparsable level makes the rule unreachable (MAX_VALUE). An absent or bad
                // count means one occurrence.
                return "level".equals(condition) ? Integer.MAX_VALUE : 1;
            }
        }
    }

    private static String cacheKey;
    private static List<Rule> rules = Collections.emptyList();
    private static Map<String, List<Rule>> rulesBySlot = Collections.emptyMap();

    /** The valid active rules, parsed again when the rule list or the slot counts change. */
    public static synchronized List<Rule> getRules() {
        String[] active = ExtraBaublesConfig.getActiveRules();
        // The cache key joins the active rule texts, the total and each extra count, so a change
        // to any of them causes a reparse and fresh slot ids.
        String key = Arrays.toString(active) + ExtraBaublesConfig.getTotalSlots() + "/" + ExtraBaublesConfig.extraAmulets
            + "/" + ExtraBaublesConfig.extraRings + "/" + ExtraBaublesConfig.extraBelts + "/" + ExtraBaublesConfig.extraHeads
            + "/" + ExtraBaublesConfig.extraBodies + "/" + ExtraBaublesConfig.extraCharms + "/" + ExtraBaublesConfig.extraTrinkets;
        if (key.equals(cacheKey)) return rules;
        List<Rule> parsed = new ArrayList<>();
        Map<String, List<Rule>> bySlot = new LinkedHashMap<>();
        for (String raw : active) {
            Rule rule = parse(raw);
            if (rule == null) continue;
            parsed.add(rule);
            // Rules for the same slot key are grouped in config order, and evaluate walks these
            // groups.
            bySlot.computeIfAbsent(rule.slotKey, k -> new ArrayList<>()).add(rule);
        }
        cacheKey = key;
        rules = Collections.unmodifiableList(parsed);
        // rules and rulesBySlot are replaced together, after the whole list has parsed.
        rulesBySlot = bySlot;
        return rules;
    }

    private static Rule parse(String raw) {
        if (raw == null || raw.trim().isEmpty()) return null;
        String[] parts = raw.split("\\|");
        String[] slot = parts[0].split(":");
        // A rule needs at least TYPE:INDEX and a condition. A slot part without exactly one colon,
        // such as RING or RING:0:1, is rejected.
        if (parts.length < 2 || slot.length != 2) {
            System.err.println("[torbezo] Ignoring malformed unlock rule: " + raw);
            return null;
        }
        int index;
        try {
            index = Integer.parseInt(slot[1].trim());
        } catch (NumberFormatException e) {
            System.err.println("[torbezo] Ignoring unlock rule with a bad slot index: " + raw);
            return null;
        }
        // The slot is locked only by a line starting exactly "TYPE:INDEX|" (ExtraBaublesConfig.isSlotLockedByRule).
        String key = slot[0].trim().toUpperCase(Locale.ROOT) + ":" + index;
        // Rejects lower case, spaces and padded indices, for example ring:0|level|10, RING:
        // 0|level|10 or RING:00|..., because the normalized key does not start the raw line.
        if (!raw.startsWith(key + "|")) {
            System.err.println("[torbezo] Ignoring unlock rule that locks no slot (a slot is locked only by a line"
                + " starting exactly \"" + key + "|\", upper case, no spaces): " + raw);
            return null;
        }
        int[] slots = null;
        // pos turns the extra index into an index into getValidSlots, which lists base slots
        // first. RING:1 gives pos 1 + 2 = 3, the second extra ring slot.
        int pos = index;
        for (int t = 0; t < SlotLayoutHelper.TYPE_ORDER.length; t++) {
            if (SlotLayoutHelper.TYPE_ORDER[t].name().equals(slot[0])) {
                slots = SlotLayoutHelper.getValidSlots(SlotLayoutHelper.TYPE_ORDER[t]);
                pos += SlotLayoutHelper.BASE_SLOTS[t].length;
            }
        }
        // An unknown type leaves slots null. A negative index is refused on its own because pos
        // could still land on a base slot: RING:-1 gives pos 1.
        if (slots == null || index < 0 || pos >= slots.length) {
            System.err.println("[torbezo] Ignoring unlock rule for a slot that does not exist: " + raw);
            return null;
        }
        String condition = parts[1].trim().toLowerCase(Locale.ROOT);
        if (!EVENT_CONDITIONS.contains(condition) && !STATE_CONDITIONS.contains(condition)) {
            System.err.println("[torbezo] Ignoring unlock rule with unknown condition '" + condition + "': " + raw);
            return null;
        }
        String[] params = new String[parts.length - 2];
        // The remaining parts become trimmed params. For item conditions, param 0 is the item spec
        // and param 1 an optional count.
        for (int i = 2; i < parts.length; i++) params[i - 2] = parts[i].trim();
        return new Rule(raw, key, slots[pos], condition, params);
    }

    // ========== periodic state check ==========

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.field_70170_p.field_72995_K) return;
        // A checkInterval of zero or less counts as 1, which avoids a modulo by zero. With 20, the
        // check runs when field_70173_aa is a multiple of 20.
        if (event.player.field_70173_aa % Math.max(1, ExtraBaublesConfig.checkInterval) != 0) return;
        checkPlayer(event.player);
    }

    /** Re-checks the state conditions of a player and updates the unlocks (server side). */
    public static void checkPlayer(EntityPlayer player) {
        List<Rule> active = getRules();
        // With no valid rules, nothing is read, so no player state is created.
        if (active.isEmpty()) return;
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        PlayerUnlocks data = mgr.get(player.func_110124_au());
        boolean changed = false;
        for (Rule rule : active) {
            // Only state conditions are checked here. A slot already unlocked for good needs no
            // more checks.
            if (!rule.isStateCondition() || data.unlocked.contains(rule.slotKey)) continue;
            // Permanent rules stop once met. Temporary rules are re-read at every check so that
            // they can stop holding.
            if (!rule.temporary && data.metRules.contains(rule.raw)) continue;
            int have = current(player, rule, data);
            boolean holds = have >= rule.required();
            debug(player, rule, have, holds);
            if (rule.temporary) {
                // Temporary results live only in the transient tempHolding. They are not saved and
                // are worked out again after login.
                if (holds) data.tempHolding.add(rule.raw);
                else data.tempHolding.remove(rule.raw);
            } else if (holds) {
                data.metRules.add(rule.raw);
                changed = true;
            }
        }
        // evaluate runs on every check, even without a newly met rule, so temporary slots are
        // granted or withdrawn. The file is written only when a permanent change happened.
        if (evaluate(player, data) || changed) mgr.save(player.func_110124_au());
    }

    // ========== event conditions ==========

    /**
     * One event for a condition: each matching rule not yet met counts {@code amount} more and is
     * met when its count is reached. Used by every event condition listener.
     */
    public static void onEvent(EntityPlayer player, String condition, Predicate<Rule> matches, int amount) {
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) return;
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        PlayerUnlocks data = mgr.get(player.func_110124_au());
        boolean changed = false;
        for (Rule rule : getRules()) {
            // Met rules and rules of already unlocked slots stop counting, so their counters stay
            // where they were.
            if (!rule.condition.equals(condition) || data.metRules.contains(rule.raw)
                || data.unlocked.contains(rule.slotKey) || !matches.test(rule)) continue;
            // Counter keys come from counterKey, which keeps the per-dimension kill counts of one
            // rule apart. merge starts an absent counter at amount.
            data.counters.merge(counterKey(player, rule), amount, Integer::sum);
            changed = true;
            // current reads the counter just raised. For item_pickup with countExistingItems, it
            // can return the larger inventory count instead.
            int have = current(player, rule, data);
            boolean met = have >= rule.required();
            debug(player, rule, have, met);
            if (met) data.metRules.add(rule.raw);
        }
        // Any counted event leads to evaluate and a save, even when no rule was met, so the raised
        // counter is persisted.
        if (changed) {
            evaluate(player, data);
            mgr.save(player.func_110124_au());
        }
    }

    private static String counterKey(EntityPlayer player, Rule rule) {
        // kill_entity progress is kept per dimension unless crossDimensionCount is set. The key
        // gets @ plus field_71093_bK, so kills in another dimension start a separate count.
        if ("kill_entity".equals(rule.condition) && !ExtraBaublesConfig.crossDimensionCount) {
            return rule.raw + "@" + player.field_71093_bK;
        }
        return rule.raw;
    }

    /** The rule's current progress value, compared with {@link Rule#required()}. */
    private static int current(EntityPlayer player, Rule rule, PlayerUnlocks data) {
        switch (rule.condition) {
            case "level":
                return player.field_71068_ca;
            case "inventory_item":
                return countInInventory(player, rule.param(0));
            case "equipped_item":
                // A matching stack in any EntityEquipmentSlot gives 1, otherwise 0, compared with
                // required().
                for (EntityEquipmentSlot slot : EntityEquipmentSlot.values()) {
                    if (matchesItem(rule.param(0), player.func_184582_a(slot))) return 1;
                }
                return 0;
            case "wear_bauble":
                return wearsBauble(player, rule) ? 1 : 0;
            default:
                // Event conditions read their stored counter, and a missing counter counts as 0.
                int count = data.counters.getOrDefault(counterKey(player, rule), 0);
                if ("item_pickup".equals(rule.condition) && ExtraBaublesConfig.countExistingItems) {
                    // Items already held count towards item_pickup. Holding 3 of the item with a
                    // counter of 1 gives 3.
                    count = Math.max(count, countInInventory(player, rule.param(0)));
                }
                return count;
        }
    }

    /**
     * Sums the sizes of matching stacks in field_70462_a and field_184439_c of field_71071_by.
     */
    private static int countInInventory(EntityPlayer player, String spec) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (matchesItem(spec, stack)) count += stack.func_190916_E();
        }
        for (ItemStack stack : player.field_71071_by.field_184439_c) {
            if (matchesItem(spec, stack)) count += stack.func_190916_E();
        }
        return count;
    }

    /** A matching bauble worn in any slot but the one the rule unlocks. */
    private static boolean wearsBauble(EntityPlayer player, Rule rule) {
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return false;
        for (int i = 0; i < handler.getSlots(); i++) {
            // Skipping the rule's own slot stops a bauble worn in the temporarily unlocked slot
            // from keeping that same slot open.
            if (i != rule.slotId && matchesItem(rule.param(0), handler.getStackInSlot(i))) return true;
        }
        return false;
    }

    /** "namespace:path" or "namespace:path:meta" (that meta only) against a stack. */
    public static boolean matchesItem(String spec, ItemStack stack) {
        if (stack == null || stack.func_190926_b() || spec == null || spec.isEmpty()) return false;
        ResourceLocation name = stack.func_77973_b().getRegistryName();
        if (name == null) return false;
        // A three-part spec carries a meta. minecraft:wool:14 matches only when func_77960_j is
        // 14, and a non-numeric third part matches nothing. Other specs keep meta -1, which
        // matches any meta.
        String[] parts = spec.split(":");
        int meta = -1;
        if (parts.length == 3) {
            try {
                meta = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                return false;
            }
            spec = parts[0] + ":" + parts[1];
        }
        // Only the spec side is normalized, so a spec such as GOLDEN_APPLE with no namespace
        // matches minecraft:golden_apple.
        return normalizeId(spec).equals(name.toString()) && (meta < 0 || stack.func_77960_j() == meta);
    }

    /** Lower case, with "minecraft:" when no namespace is given. */
    public static String normalizeId(String id) {
        id = id.trim().toLowerCase(Locale.ROOT);
        return id.indexOf(':') < 0 ? "minecraft:" + id : id;
    }

    // ========== slot decisions ==========

    /**
     * Unlocks slots whose rules are met (OR: any rule, AND: all rules), keeps temporary unlocks
     * while their rules hold and locks them again when not. True when a slot was unlocked for good.
     */
    private static boolean evaluate(EntityPlayer player, PlayerUnlocks data) {
        // getRules is called for its side effect: it makes rulesBySlot match the current config
        // before the loop.
        getRules();
        boolean orMode = ExtraBaublesConfig.ruleOrMode;
        boolean changed = false;
        for (Map.Entry<String, List<Rule>> entry : rulesBySlot.entrySet()) {
            String key = entry.getKey();
            // A slot unlocked for good drops its temporary mark, so onTemporaryLost is never
            // triggered for it afterwards.
            if (data.unlocked.contains(key)) {
                data.tempUnlocked.remove(key);
                continue;
            }
            boolean any = false, all = true, anyHeld = false, allHeld = true;
            for (Rule rule : entry.getValue()) {
                boolean met = data.metRules.contains(rule.raw);
                // held covers met rules plus temporary rules holding now. In OR mode, a met level
                // rule unlocks the slot for good. In AND mode, a temporary rule is never put in
                // metRules, so its slot can only open temporarily.
                boolean held = met || rule.temporary && data.tempHolding.contains(rule.raw);
                any |= met;
                all &= met;
                anyHeld |= held;
                allHeld &= held;
            }
            int slotId = entry.getValue().get(0).slotId;
            if (orMode ? any : all) {
                data.unlocked.add(key);
                data.tempUnlocked.remove(key);
                changed = true;
                System.out.println("[torbezo] " + player.func_70005_c_() + " unlocked slot " + slotId + " (" + key + ")");
            } else if (orMode ? anyHeld : allHeld) {
                if (data.tempUnlocked.add(key) && ExtraBaublesConfig.debugMode) {
                    System.out.println("[torbezo] [Debug] " + player.func_70005_c_() + " temporarily unlocked " + key);
                }
            } else if (data.tempUnlocked.remove(key)) {
                onTemporaryLost(player, slotId, key);
            }
        }
        // Only permanent unlocks count as a change, because temporary unlocks are not saved.
        return changed;
    }

    /** A temporary slot locked again: its item goes per "Temporary Slot Behavior". */
    private static void onTemporaryLost(EntityPlayer player, int slotId, String key) {
        String behavior = ExtraBaublesConfig.temporarySlotBehavior;
        System.out.println("[torbezo] " + player.func_70005_c_() + " lost temporary slot " + slotId + " (" + key + "), item: " + behavior);
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        // Any behavior other than keep moves the item out through BaubleIllegalFixer.forceUnequip,
        // passing true only for drop. The slot id is checked against the handler's size first.
        if (!"keep".equalsIgnoreCase(behavior) && handler != null && slotId < handler.getSlots()) {
            ItemStack stack = handler.getStackInSlot(slotId);
            if (!stack.func_190926_b()) {
                BaubleIllegalFixer.forceUnequip(player, handler, slotId, stack, "drop".equalsIgnoreCase(behavior));
            }
        }
        if (ExtraBaublesConfig.closeContainerOnTempLoss) {
            player.func_71053_j();
        }
    }

    /** One line of /unlockdebug: the rule, its progress and its state. */
    public static String describe(EntityPlayer player, Rule rule) {
        PlayerUnlocks data = SlotUnlockManager.getInstance().get(player.func_110124_au());
        String state;
        // The state text follows the checks' precedence: a slot unlocked for good overrides any
        // rule state.
        if (data.unlocked.contains(rule.slotKey)) state = "slot unlocked";
        else if (rule.temporary) state = data.tempHolding.contains(rule.raw) ? "holding (temporary)" : "not holding (temporary)";
        else state = data.metRules.contains(rule.raw) ? "met" : "not met";
        // Example line: "RING:0 (slot 7) level 10: 4/10 - not met" when RING:0 resolves to slot 7.
        return rule.slotKey + " (slot " + rule.slotId + ") " + rule.condition + " " + String.join(" ", rule.params)
            + ": " + current(player, rule, data) + "/" + rule.required() + " - " + state;
    }

    private static void debug(EntityPlayer player, Rule rule, int have, boolean met) {
        if (ExtraBaublesConfig.debugMode) {
            System.out.println("[torbezo] [Debug] " + player.func_70005_c_() + " rule '" + rule.raw + "': "
                + have + "/" + rule.required() + (met ? " met" : " not met"));
        }
    }
}

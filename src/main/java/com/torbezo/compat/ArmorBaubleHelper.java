package com.torbezo.compat;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * Static helpers that merge equipped armor-type baubles into a player's armor reads, armor value,
 * durability damage and attribute modifiers. Non-player entities always get their input back
 * unchanged.
 */
public class ArmorBaubleHelper {

    // ---- Object-typed wrappers for ASM callers ----

    /** Augments an armor list with equipped armor baubles; returns the original on any failure. */
    public static Iterable<ItemStack> wrapArmorList(Iterable<ItemStack> original, Object entityObj) {
        // Only players have a Baubles handler here, so any other entity passes straight through.
        if (!(entityObj instanceof EntityPlayer)) return original;
        try {
            Iterable<ItemStack> result = augmentArmorList((EntityPlayer) entityObj, original);
            // A null result means no armor bauble was found, so the caller keeps its own iterable
            // instead of receiving null.
            return result != null ? result : original;
        } catch (Throwable t) { return original; }
    }

    /** Substitutes a bauble armor stack for an empty armor slot; returns the original on any failure. */
    public static Object wrapSlotAccess(Object originalObj, Object entityObj, Object slotObj) {
        // The casts sit inside the try, so a wrong argument type falls back to originalObj instead
        // of throwing into the caller.
        try {
            ItemStack original = (ItemStack) originalObj;
            EntityEquipmentSlot slot = (EntityEquipmentSlot) slotObj;
            // Only care about armor slots (HEAD, CHEST, LEGS, FEET)
            if (slot.func_188453_a() != EntityEquipmentSlot.Type.ARMOR) return original;
            if (!(entityObj instanceof EntityPlayer)) return original;

            // During bauble equip/unequip tick, use the captured original item
            ItemStack ticking = ArmorBaubleTickHandler.getCurrentTickingArmor();
            // The ticking stack is checked before the real armor, so during an equip/unequip tick
            // it wins even over an occupied vanilla slot.
            if (ticking != null && !ticking.func_190926_b()) {
                EntityEquipmentSlot tickingSlot = ArmorBaubleConfig.getTargetSlot(ticking);
                if (tickingSlot == slot) return ticking;
            }

            // Real armor in this slot takes precedence over baubles
            if (!original.func_190926_b()) return original;

            ItemStack fromBauble = findBaubleForSlot((EntityPlayer) entityObj, slot);
            // Returning original instead of the empty bauble result keeps the caller's own stack
            // instance when nothing is substituted.
            return fromBauble.func_190926_b() ? original : fromBauble;
        } catch (Throwable t) { return originalObj; }
    }

    /** Applies bauble armor durability damage; errors are swallowed. */
    public static void damageBaubleArmorASM(Object playerObj, float damage) {
        // Non-player sources are ignored, and any exception from damaging is discarded so the
        // calling damage path carries on.
        if (!(playerObj instanceof EntityPlayer)) return;
        try { damageBaubleArmor((EntityPlayer) playerObj, damage); }
        catch (Throwable ignored) {}
    }

    // ---- Typed versions ----

    /**
     * Adds equipped armor-type baubles onto the iterable (vanilla armor first, then baubles).
     */
    public static Iterable<ItemStack> wrapArmorList(Iterable<ItemStack> original, EntityLivingBase entity) {
        if (!(entity instanceof EntityPlayer)) return original;
        try {
            Iterable<ItemStack> result = augmentArmorList((EntityPlayer) entity, original);
            return result != null ? result : original;
        } catch (Throwable t) {
            return original;
        }
    }

    /**
     * Returns the bauble stack for a given slot when the vanilla slot is empty.
     * During tick, returns the captured ticking stack so bauble get() always finds the item.
     */
    public static ItemStack wrapSlotAccess(ItemStack original, EntityLivingBase entity, EntityEquipmentSlot slot) {
        // Same order as the Object-typed overload: ticking stack first, then an occupied vanilla
        // slot, then the first matching bauble.
        if (!(entity instanceof EntityPlayer)) return original;
        try {
            // During bauble equip/unequip tick, use the captured original item
            ItemStack ticking = ArmorBaubleTickHandler.getCurrentTickingArmor();
            if (ticking != null && !ticking.func_190926_b()) {
                EntityEquipmentSlot tickingSlot = ArmorBaubleConfig.getTargetSlot(ticking);
                if (tickingSlot == slot) return ticking;
            }
            if (!original.func_190926_b()) return original;
            ItemStack fromBauble = findBaubleForSlot((EntityPlayer) entity, slot);
            return fromBauble.func_190926_b() ? original : fromBauble;
        } catch (Throwable t) {
            return original;
        }
    }

    /**
     * Build the merged armor list: vanilla items first, bauble armor at the end.
     * Returns null if no armor baubles are equipped or the handler is unavailable.
     */
    @SuppressWarnings("unchecked")
    public static Iterable<ItemStack> augmentArmorList(EntityPlayer player, Iterable<ItemStack> original) {
        IBaublesItemHandler handler;
        try {
            handler = BaublesApi.getBaublesHandler(player);
        } catch (Exception e) {
            return null;
        }
        if (handler == null) return null;

        // merged stays null until the first armor bauble, so the common case with none allocates
        // nothing and returns null.
        List<ItemStack> merged = null;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.func_190926_b() && ArmorBaubleConfig.isArmorBauble(stack)) {
                if (merged == null) {
                    // The copy is made once. Vanilla entries come first, then each armor bauble in
                    // handler slot order; four vanilla stacks plus two armor baubles give a list
                    // of six.
                    merged = Lists.newArrayList(original);
                }
                merged.add(stack);
            }
        }
        return merged;
    }

    /**
     * Object-typed wrapper for augmentArmorList.
     */
    @SuppressWarnings("unchecked")
    public static Object augmentArmorListASM(Object original, Object playerObj) {
        // The unchecked cast is inside the try, so a non-Iterable original is returned as is.
        if (!(playerObj instanceof EntityPlayer)) return original;
        try {
            Iterable<ItemStack> result = augmentArmorList((EntityPlayer) playerObj, (Iterable<ItemStack>) original);
            return result != null ? result : original;
        } catch (Throwable t) {
            return original;
        }
    }

    /**
     * Find the first active bauble armor item for the given slot.
     * Returns ItemStack.EMPTY if none.
     */
    public static ItemStack findBaubleForSlot(EntityPlayer player, EntityEquipmentSlot targetSlot) {
        // Non-armor slots such as the hands never receive a bauble.
        if (targetSlot == null || targetSlot.func_188453_a() != EntityEquipmentSlot.Type.ARMOR) {
            return ItemStack.field_190927_a;
        }
        // During bauble equip/unequip operations, return the ticking stack
        ItemStack ticking = ArmorBaubleTickHandler.getCurrentTickingArmor();
        if (ticking != null && !ticking.func_190926_b()) {
            EntityEquipmentSlot tickingSlot = ArmorBaubleConfig.getTargetSlot(ticking);
            // Same tick override as wrapSlotAccess, so callers that come straight here also see
            // it.
            if (tickingSlot == targetSlot) return ticking;
        }
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return ItemStack.field_190927_a;

        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b() || !ArmorBaubleConfig.isArmorBauble(stack)) continue;
            EntityEquipmentSlot slot = ArmorBaubleConfig.getTargetSlot(stack);
            // The first match in handler slot order wins, so a second bauble targeting the same
            // slot is never returned.
            if (slot == targetSlot) return stack;
        }
        return ItemStack.field_190927_a;
    }

    /**
     * Get the total armor value provided by all equipped armor baubles.
     */
    public static int getBaubleArmorValue(EntityPlayer player) {
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return 0;

        int total = 0;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            // Armor baubles whose item is not an ItemArmor add nothing, and vanilla armor is not
            // counted here.
            if (!stack.func_190926_b() && ArmorBaubleConfig.isArmorBauble(stack)
                    && stack.func_77973_b() instanceof ItemArmor) {
                // Adds field_77879_b of each qualifying bauble; for example, two baubles with 3
                // and 6 give 9.
                total += ((ItemArmor) stack.func_77973_b()).field_77879_b;
            }
        }
        return total;
    }

    /**
     * Apply durability damage to all equipped damageable armor baubles:
     * each is damaged by damageAmount / 4, at least 1.
     */
    public static void damageBaubleArmor(EntityPlayer player, float damageAmount) {
        if (!ArmorBaubleConfig.isDurabilityEnabled()) return;

        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return;

        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b() || !ArmorBaubleConfig.isArmorBauble(stack)) continue;
            if (!stack.func_77984_f()) continue;
            // Truncates toward zero, then floors at 1: damage 10 gives 2, 7 gives 1, 3 gives 1,
            // and zero or negative damage also gives 1.
            ItemStack worn = stack.func_77946_l();
            stack.func_77972_a(Math.max(1, (int)(damageAmount / 4.0f)), player);
            // When func_190916_E drops to zero or below, the piece is unequipped (from the copy
            // taken before the damage, as the spent stack reads as empty) and the slot is set to
            // field_190927_a so the handler does not keep the spent stack.
            if (stack.func_190916_E() <= 0) {
                onUnequipBauble(player, worn);
                handler.setStackInSlot(i, ItemStack.field_190927_a);
            }
        }
    }

    // ---- Armor inventory view ----

    private static final EntityEquipmentSlot[] ARMOR_SLOTS = {
        EntityEquipmentSlot.FEET, EntityEquipmentSlot.LEGS,
        EntityEquipmentSlot.CHEST, EntityEquipmentSlot.HEAD
    };

    /**
     * For each empty vanilla armor slot, substitutes the corresponding bauble armor stack.
     * No copying unless there is a gap that baubles can fill.
     */
    public static NonNullList<ItemStack> getArmorInventoryView(InventoryPlayer inventory) {
        NonNullList<ItemStack> original = inventory.field_70460_b;
        EntityPlayer player = inventory.field_70458_d;
        if (player == null) return original;

        try {
            // Fast path: if all 4 vanilla armor slots are occupied, no bauble can contribute
            boolean hasEmptySlot = false;
            // Indices 0-3 follow the FEET, LEGS, CHEST, HEAD order of ARMOR_SLOTS. A list shorter
            // than four throws here and lands in the catch, which returns original.
            for (int i = 0; i < 4; i++) {
                if (original.get(i).func_190926_b()) { hasEmptySlot = true; break; }
            }
            if (!hasEmptySlot) return original;

            // Second guard: check any bauble armor is present
            IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
            if (handler == null) return original;

            boolean hasBaubleArmor = false;
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (!stack.func_190926_b() && ArmorBaubleConfig.isArmorBauble(stack)) {
                    hasBaubleArmor = true;
                    break;
                }
            }
            if (!hasBaubleArmor) return original;

            // Build augmented view only when genuinely needed
            NonNullList<ItemStack> augmented = NonNullList.func_191197_a(4, ItemStack.field_190927_a);
            for (int i = 0; i < 4; i++) {
                ItemStack stack = original.get(i);
                if (stack.func_190926_b()) {
                    augmented.set(i, player.func_184582_a(ARMOR_SLOTS[i]));
                } else {
                    augmented.set(i, stack);
                }
            }
            return augmented;

        } catch (Throwable t) {
            return original;
        }
    }

    // ---- Attribute management for equip/unequip ----

    /** Armor and armor toughness attribute names, which equip/unequip leaves untouched. */
    private static final Set<String> MANAGED_ATTR_NAMES = new HashSet<>(Arrays.asList(
            SharedMonsterAttributes.field_188791_g.func_111108_a(),
            SharedMonsterAttributes.field_189429_h.func_111108_a()
    ));

    /**
     * Apply non-armor attribute modifiers when a bauble is equipped.
     */
    public static void onEquipBauble(EntityPlayer player, ItemStack stack) {
        if (!ArmorBaubleConfig.isAttributesEnabled()) return;
        EntityEquipmentSlot targetSlot = ArmorBaubleConfig.getTargetSlot(stack);
        if (targetSlot == null) return;

        // Modifiers are read for targetSlot, as if the stack were worn in that armor slot.
        Multimap<String, AttributeModifier> modifiers = stack.func_111283_C(targetSlot);
        if (modifiers.isEmpty()) return;

        Multimap<String, AttributeModifier> toApply = HashMultimap.create();
        for (Map.Entry<String, AttributeModifier> entry : modifiers.entries()) {
            // Entries under the two names in MANAGED_ATTR_NAMES are skipped both here and in
            // onUnequipBauble.
            if (MANAGED_ATTR_NAMES.contains(entry.getKey())) continue;
            AttributeModifier mod = entry.getValue();
            IAttributeInstance attr = player.func_110140_aT().func_111152_a(entry.getKey());
            // A UUID already present on the attribute gets a random UUID and the name plus
            // "_bauble", so it cannot clash with the existing modifier.
            if (attr != null && attr.func_111127_a(mod.func_111167_a()) != null) {
                // Attribute already has a modifier with this UUID - re-key it
                AttributeModifier rekeyed = new AttributeModifier(
                        UUID.randomUUID(),
                        mod.func_111166_b() + "_bauble",
                        mod.func_111164_d(),
                        mod.func_111169_c());
                // The random UUID is not stored, so onUnequipBauble can find this modifier again
                // only by name, amount and operation.
                toApply.put(entry.getKey(), rekeyed);
            } else {
                toApply.put(entry.getKey(), mod);
            }
        }
        if (!toApply.isEmpty()) {
            player.func_110140_aT().func_111147_b(toApply);
        }
    }

    /**
     * Remove non-armor attribute modifiers when a bauble is unequipped.
     */
    public static void onUnequipBauble(EntityPlayer player, ItemStack stack) {
        if (!ArmorBaubleConfig.isAttributesEnabled()) return;
        EntityEquipmentSlot targetSlot = ArmorBaubleConfig.getTargetSlot(stack);
        if (targetSlot == null) return;

        Multimap<String, AttributeModifier> modifiers = stack.func_111283_C(targetSlot);
        if (modifiers.isEmpty()) return;

        // Remove non-armor modifiers by their original UUIDs, unless a re-keyed copy is found below
        Multimap<String, AttributeModifier> toRemove = HashMultimap.create();
        for (Map.Entry<String, AttributeModifier> entry : modifiers.entries()) {
            if (MANAGED_ATTR_NAMES.contains(entry.getKey())) continue;
            toRemove.put(entry.getKey(), entry.getValue());
        }

        // For re-keyed modifiers, find and remove by name+operation+amount
        for (Map.Entry<String, AttributeModifier> entry : modifiers.entries()) {
            if (MANAGED_ATTR_NAMES.contains(entry.getKey())) continue;
            IAttributeInstance attr = player.func_110140_aT().func_111152_a(entry.getKey());
            if (attr == null) continue;
            String baubleNameSuffix = entry.getValue().func_111166_b() + "_bauble";
            // Iterates over a copy so the removal below cannot disturb the loop.
            for (AttributeModifier existing : new ArrayList<>(attr.func_111122_c())) {
                if (baubleNameSuffix.equals(existing.func_111166_b())
                        && existing.func_111164_d() == entry.getValue().func_111164_d()
                        && existing.func_111169_c() == entry.getValue().func_111169_c()) {
                    attr.func_111124_b(existing);
                    // The original UUID then belongs to another worn stack, which keeps it.
                    toRemove.remove(entry.getKey(), entry.getValue());
                    break;
                }
            }
        }
        if (!toRemove.isEmpty()) {
            player.func_110140_aT().func_111148_a(toRemove);
        }
    }
}

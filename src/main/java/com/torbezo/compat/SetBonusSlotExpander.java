/*
 * Lets a set-bonus slot search fall through to the Baubles inventory. When the caller's own search
 * yields the Integer.MIN_VALUE sentinel, addBaubleEquipped scans each Baubles slot and returns an
 * encoded slot id for the first stack that passes a set-bonus filter. The filters come from a
 * SlotData whose layout initReflection detects once, caching the fields and the matches method in
 * static state that both search methods share. isVersion040 then picks the 040 or 020 search, and
 * a reflection failure is latched so later calls return their input unchanged.
 */
package com.torbezo.compat;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * Extends SetBonus slot matching to the Baubles slots.
 *
 * Supports both the SlotData.involvedItems layout (ItemFilter.matches)
 * and the SlotData.involvedEquips layout (Equip.filter + matches).
 */
public class SetBonusSlotExpander {

    /**
     * Equal to Integer.MIN_VALUE + 1, so encoded ids never collide with the no-match sentinel:
     * slot 0 encodes as -2147483647 and slot 3 as -2147483644.
     */
    private static final int BAUBLES_OFFSET = -2147483647;

    /**
     * Set only after a complete lookup, while reflectionFailed is the separate latch that stops
     * further attempts, so a failed init is never retried.
     */
    private static boolean reflectionInitialized = false;
    private static boolean reflectionFailed = false;
    // Which version are we dealing with?
    private static boolean isVersion040 = false;

    /**
     * The matches(ItemStack) method resolved for whichever layout was detected, invoked by both
     * search methods.
     */
    private static Method matchesMethod;

    // 0.2.0 only
    private static Field involvedItemsField;
    // 0.4.0 only
    private static Field involvedEquipsField;
    /**
     * The declared type of this field is what findMatchesMethod inspects on the 040 path.
     */
    private static Field equipFilterField;

    /**
     * When originalResult is Integer.MIN_VALUE, searches the Baubles slots for a
     * matching bauble and returns its slot id (BAUBLES_OFFSET + index).
     * Parameters are typed as Object; at runtime they are SlotData, EntityPlayer, ArrayList.
     */
    public static int addBaubleEquipped(int originalResult, Object slotDataObj, Object playerObj, Object blockedObj) {
        // Any other value means the caller already found a slot, so it is passed through
        // untouched.
        if (originalResult != Integer.MIN_VALUE) {
            return originalResult;
        }
        if (!(playerObj instanceof EntityPlayer)) {
            return originalResult;
        }
        if (reflectionFailed) {
            return originalResult;
        }

        try {
            if (!reflectionInitialized) {
                // Detection uses the runtime class of the first SlotData seen, and a null
                // slotDataObj throws here and lands in the catch, returning originalResult.
                initReflection(slotDataObj.getClass());
            }
            if (reflectionFailed) {
                return originalResult;
            }

            EntityPlayer player = (EntityPlayer) playerObj;
            IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
            if (handler == null) {
                return originalResult;
            }

            // A blocked argument of any other type is treated as no blocked slots rather than
            // failing the cast.
            @SuppressWarnings("unchecked")
            ArrayList<Integer> blocked = (blockedObj instanceof ArrayList)
                    ? (ArrayList<Integer>) blockedObj : null;

            // Version-specific search
            if (isVersion040) {
                return searchBaubles040(slotDataObj, handler, blocked);
            } else {
                return searchBaubles020(slotDataObj, handler, blocked);
            }

        } catch (Throwable ignored) {
            // Reflection or filter errors never propagate, so the caller simply sees its own
            // no-match result.
            return originalResult;
        }
    }

    // ---- SetBonus 0.2.0: SlotData.involvedItems → ItemFilter.matches(ItemStack) ----

    @SuppressWarnings("unchecked")
    private static int searchBaubles020(Object slotDataObj, IBaublesItemHandler handler,
            ArrayList<Integer> blocked) throws Exception {

        // A null or empty filter list means no bauble can qualify, so the sentinel is returned
        // without reading the handler's slots.
        ArrayList<Object> filters = (ArrayList<Object>) involvedItemsField.get(slotDataObj);
        if (filters == null || filters.isEmpty()) {
            return Integer.MIN_VALUE;
        }

        int totalSlots = handler.getSlots();
        for (int i = 0; i < totalSlots; i++) {
            // Blocked entries are compared in this encoded form, so the caller must store
            // offset-based ids, e.g. -2147483646 to exclude slot 1.
            int baubleSlotId = BAUBLES_OFFSET + i;

            if (blocked != null && blocked.contains(baubleSlotId)) {
                continue;
            }

            ItemStack stack = handler.getStackInSlot(i);
            // Stacks where func_190926_b() is true, or that ArmorBaubleConfig.isBauble rejects,
            // are never offered to a filter.
            if (stack.func_190926_b()) continue;
            if (!ArmorBaubleConfig.isBauble(stack)) continue;

            // Slots are scanned in index order and filters in list order, so the lowest unblocked
            // matching slot wins.
            for (Object filter : filters) {
                // Unboxing assumes matches returns a non-null Boolean, and any exception here is
                // caught by addBaubleEquipped.
                boolean matches = (Boolean) matchesMethod.invoke(filter, stack);
                if (matches) {
                    return baubleSlotId;
                }
            }
        }

        return Integer.MIN_VALUE;
    }

    // ---- SetBonus 0.4.0: SlotData.involvedEquips → Equip.filter → matches(ItemStack) ----

    @SuppressWarnings("unchecked")
    private static int searchBaubles040(Object slotDataObj, IBaublesItemHandler handler,
            ArrayList<Integer> blocked) throws Exception {

        // Only iteration and isEmpty are used, so the field is read as a plain Collection.
        Collection<Object> equips = (Collection<Object>) involvedEquipsField.get(slotDataObj);
        if (equips == null || equips.isEmpty()) {
            return Integer.MIN_VALUE;
        }

        int totalSlots = handler.getSlots();
        for (int i = 0; i < totalSlots; i++) {
            int baubleSlotId = BAUBLES_OFFSET + i;

            if (blocked != null && blocked.contains(baubleSlotId)) {
                continue;
            }

            ItemStack stack = handler.getStackInSlot(i);
            if (stack.func_190926_b()) continue;
            if (!ArmorBaubleConfig.isBauble(stack)) continue;

            for (Object equip : equips) {
                // Equips whose filter field is null are skipped instead of failing the whole
                // search.
                Object filter = equipFilterField.get(equip);
                if (filter == null) continue;
                boolean matches = (Boolean) matchesMethod.invoke(filter, stack);
                if (matches) {
                    return baubleSlotId;
                }
            }
        }

        return Integer.MIN_VALUE;
    }

    // ---- Reflection initialization ----

    /**
     * Detect SetBonus version and cache the appropriate reflection fields.
     * Tries 0.4.0 Equip/filter first; falls back to 0.2.0 involvedItems if not found.
     */
    private static void initReflection(Class<?> slotDataClass) {
        // Only a NoSuchFieldException from the 040 lookups falls back to 020, while any other
        // error, such as a missing Equip class or matches method, goes straight to the outer catch
        // and disables the feature.
        try {
            // Try 0.4.0 path: SlotData.involvedEquips (Collection<Equip>)
            try {
                involvedEquipsField = slotDataClass.getDeclaredField("involvedEquips");
                involvedEquipsField.setAccessible(true);

                Class<?> equipClass = Class.forName(
                        "com.fantasticsource.setbonus.common.bonusrequirements.setrequirement.Equip");
                equipFilterField = equipClass.getDeclaredField("filter");
                equipFilterField.setAccessible(true);

                // The filter type is taken from the field's declared type, so matches is resolved
                // against that class and its superclasses.
                Class<?> filterClass = equipFilterField.getType();
                matchesMethod = findMatchesMethod(filterClass);
                isVersion040 = true;

                // Set after every lookup has succeeded, so a partial lookup never leaves this flag
                // true.
                reflectionInitialized = true;
                System.out.println("[torbezo] SetBonus reflection OK (040): involvedEquips + Equip.filter + matches");
                return;
            } catch (NoSuchFieldException e) {
                // Field not found → try 0.2.0 path
            }

            // Fall back to 0.2.0: SlotData.involvedItems (ArrayList<ItemFilter>)
            involvedItemsField = slotDataClass.getDeclaredField("involvedItems");
            involvedItemsField.setAccessible(true);

            // Here the filter class name is fixed, unlike the 040 path, which derives it from a
            // field.
            Class<?> filterClass = Class.forName("com.fantasticsource.mctools.items.ItemFilter");
            matchesMethod = findMatchesMethod(filterClass);
            isVersion040 = false;

            reflectionInitialized = true;
            System.out.println("[torbezo] SetBonus reflection OK (020): involvedItems + ItemFilter.matches");
        } catch (Throwable t) {
            // Latches permanently, because addBaubleEquipped checks this flag first and never
            // calls initReflection again.
            reflectionFailed = true;
            System.err.println("[torbezo] SetBonus reflection FAILED: " + t.getClass().getName()
                    + ": " + t.getMessage());
            t.printStackTrace();
        }
    }

    /**
     * Get the matches(ItemStack) method from a filter class or one of its superclasses.
     */
    private static Method findMatchesMethod(Class<?> filterClass) throws NoSuchMethodException {
        try {
            // getMethod finds public methods, including inherited ones.
            Method m = filterClass.getMethod("matches", ItemStack.class);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            // Try on superclasses
            Class<?> cls = filterClass.getSuperclass();
            // Walks up the hierarchy, stopping before Object, and throws if no class yields the
            // method.
            while (cls != null && cls != Object.class) {
                try {
                    Method m = cls.getMethod("matches", ItemStack.class);
                    m.setAccessible(true);
                    return m;
                } catch (NoSuchMethodException e2) {
                    cls = cls.getSuperclass();
                }
            }
            throw new NoSuchMethodException(
                    "matches(ItemStack) not found in " + filterClass.getName() + " or its superclasses");
        }
    }
}

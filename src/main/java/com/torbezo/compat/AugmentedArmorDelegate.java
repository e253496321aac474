package com.torbezo.compat;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/**
 * A thin {@link AbstractList} wrapper installed via reflection as the backing
 * {@code delegate} of a player's armor {@code NonNullList}
 * ({@code InventoryPlayer.field_70460_b}).
 *
 * <p>Reads of an empty armor slot (indices 0-3) return the matching equipped
 * bauble armor stack instead, if any.  Results are cached until
 * {@link #tickCache()} is called.  Re-entrant {@link #get(int)} calls made
 * while a lookup is in progress are blocked by the {@code inGet} guard and
 * return the original stack.</p>
 */
public class AugmentedArmorDelegate extends AbstractList<ItemStack> {

    /**
     * The list the NonNullList held before install. Writes and size calls go straight to it.
     */
    private final List<ItemStack> original;
    /** Weak reference to avoid preventing GC of the player entity. */
    private final WeakReference<EntityPlayer> playerRef;

    /**
     * Per-call re-entrancy guard.  Instance-level (not static) so that
     * different players can be processed independently.
     */
    private boolean inGet = false;

    /** Per-slot cache of the last-found bauble armor.  Invalidated by {@link #tickCache()}. */
    private final ItemStack[] cache = new ItemStack[4];
    /**
     * The cache is filled for all four slots at once on the first miss after tickCache.
     */
    private boolean cacheValid = false;

    /**
     * Looked up once and shared by every instance.
     */
    private static Field delegateField = null;

    public AugmentedArmorDelegate(List<ItemStack> original, EntityPlayer player) {
        this.original = original;
        this.playerRef = new WeakReference<>(player);
    }

    /**
     * Forces re-query on next {@link #get(int)} call.
     */
    public void tickCache() {
        cacheValid = false;
    }

    @Override
    public ItemStack get(int index) {
        ItemStack stack = original.get(index);
        // Occupied slots, indices outside 0-3, and nested calls made during a lookup all return
        // the real stack. original.get runs first, so an out-of-range index still throws from
        // original.
        if (inGet || !stack.func_190926_b() || index < 0 || index >= 4) {
            return stack;
        }
        // Use cached bauble result if available
        if (cacheValid && cache[index] != null) {
            return cache[index];
        }
        EntityPlayer player = playerRef.get();
        if (player == null) return stack;

        // Set before the lookup so any armor read made during it returns the real stack instead of
        // recursing. The finally block clears it even when the lookup throws.
        inGet = true;
        try {
            if (!cacheValid) {
                refreshCache(player);
                cacheValid = true;
            }
            if (cache[index] != null && !cache[index].func_190926_b()) {
                return cache[index];
            }
            return stack;
        } catch (Throwable t) {
            return stack;
        } finally {
            inGet = false;
        }
    }

    /** Query Baubles once for all 4 slots, cache the results. */
    private void refreshCache(EntityPlayer player) {
        for (int i = 0; i < 4; i++) {
            EntityEquipmentSlot slot = getSlotForIndex(i);
            if (slot != null) {
                try {
                    ItemStack found = ArmorBaubleHelper.findBaubleForSlot(player, slot);
                    cache[i] = found.func_190926_b() ? ItemStack.field_190927_a : found;
                } catch (Throwable t) {
                    cache[i] = ItemStack.field_190927_a;
                }
            } else {
                cache[i] = ItemStack.field_190927_a;
            }
        }
    }

    @Override
    public ItemStack set(int index, ItemStack element) {
        // Writes go to the real list. Because get checks the real stack first, armor placed here
        // shows up immediately despite the cache.
        return original.set(index, element);
    }

    @Override
    public int size() {
        return original.size();
    }

    @Override
    public void add(int index, ItemStack element) {
        original.add(index, element);
    }

    @Override
    public ItemStack remove(int index) {
        return original.remove(index);
    }

    // -------------------------------------------------------------------------
    // Reflection: Install / query the delegate field
    // -------------------------------------------------------------------------

    /**
     * Replace {@code inventory.field_70460_b.delegate} with an
     * {@link AugmentedArmorDelegate}.
     *
     * @return true if installed (or already installed)
     */
    @SuppressWarnings("unchecked")
    public static boolean install(EntityPlayer player) {
        // Only the inner list is swapped, so the inventory keeps the same NonNullList object and
        // every existing reference to it sees the augmented reads.
        try {
            NonNullList<ItemStack> armorInv = player.field_71071_by.field_70460_b;
            Field f = getDelegateField();
            if (f == null) return false;

            Object currentDelegate = f.get(armorInv);
            // Calling install twice never nests one delegate inside another.
            if (currentDelegate instanceof AugmentedArmorDelegate) {
                return true; // already installed
            }

            List<ItemStack> originalDelegate = (List<ItemStack>) currentDelegate;
            AugmentedArmorDelegate augmented = new AugmentedArmorDelegate(originalDelegate, player);
            f.set(armorInv, augmented);
            return true;
        } catch (Throwable t) {
            System.err.println("[torbezo] Failed to install AugmentedArmorDelegate: " + t.getMessage());
            return false;
        }
    }

    /**
     * Convenience: invalidate the player's cache if the delegate is installed.
     */
    public static void tickCacheFor(EntityPlayer player) {
        try {
            Field f = getDelegateField();
            if (f == null) return;
            // Does nothing when the delegate is not installed, and errors are ignored.
            Object delegate = f.get(player.field_71071_by.field_70460_b);
            if (delegate instanceof AugmentedArmorDelegate) {
                ((AugmentedArmorDelegate) delegate).tickCache();
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Check whether the delegate is already installed (any instance).
     */
    public static boolean isInstalled(EntityPlayer player) {
        try {
            Field f = getDelegateField();
            if (f == null) return false;
            return f.get(player.field_71071_by.field_70460_b) instanceof AugmentedArmorDelegate;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Find the {@code delegate} field on {@link NonNullList} via reflection.
     * Tries the deobfuscated name first, then the SRG name, then scans for any
     * {@code List}-typed field.
     */
    private static Field getDelegateField() {
        // Only a found field is cached. A failed lookup is repeated, and prints its error again,
        // on every call.
        if (delegateField != null) return delegateField;

        // Try deobfuscated name
        try {
            delegateField = NonNullList.class.getDeclaredField("delegate");
            delegateField.setAccessible(true);
            return delegateField;
        } catch (NoSuchFieldException ignored) {}

        // Try SRG name
        try {
            delegateField = NonNullList.class.getDeclaredField("field_191198_a");
            delegateField.setAccessible(true);
            return delegateField;
        } catch (NoSuchFieldException ignored) {}

        // Last resort: scan for any field whose type is a List subtype
        for (Field f : NonNullList.class.getDeclaredFields()) {
            if (List.class.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                delegateField = f;
                return delegateField;
            }
        }

        System.err.println("[torbezo] Cannot find NonNullList.delegate field!");
        return null;
    }

    /**
     * Index order matches ArmorBaubleHelper.ARMOR_SLOTS: FEET, LEGS, CHEST, HEAD.
     */
    private static EntityEquipmentSlot getSlotForIndex(int index) {
        switch (index) {
            case 0: return EntityEquipmentSlot.FEET;
            case 1: return EntityEquipmentSlot.LEGS;
            case 2: return EntityEquipmentSlot.CHEST;
            case 3: return EntityEquipmentSlot.HEAD;
            default: return null;
        }
    }
}

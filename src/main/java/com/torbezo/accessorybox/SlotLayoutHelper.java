package com.torbezo.accessorybox;

import baubles.api.BaubleType;
import com.torbezo.accessorybox.unlock.UnlockableSlotsConfig;

/**
 * Bauble slot layout built from the ExtraBaublesConfig counts. Slots 0-6 are the Baubles base slots; extra slots
 * follow from 7 on in type order AMULET, RING, BELT, HEAD, BODY, CHARM, TRINKET. Logical and physical ids are
 * the same ids.
 */
public class SlotLayoutHelper {

    public static final BaubleType[] TYPE_ORDER = {BaubleType.AMULET, BaubleType.RING, BaubleType.BELT,
            BaubleType.HEAD, BaubleType.BODY, BaubleType.CHARM, BaubleType.TRINKET};
    public static final int[][] BASE_SLOTS = {{0}, {1, 2}, {3}, {4}, {5}, {6}, {0, 1, 2, 3, 4, 5, 6}};

    private static SlotAllocation cache;

    /** Every slot of each type, base slots first, then that type's extra slots. */
    public static class SlotAllocation {
        public int[] amuletSlots, ringSlots, beltSlots, headSlots, bodySlots, charmSlots, trinketSlots;
        private final int[][] byType = new int[TYPE_ORDER.length][];
        /** Type and index among that type's extra slots, per slot id from 7 on. */
        private final BaubleType[] extraTypes;
        private final int[] extraIndices;

        SlotAllocation() {
            boolean on = ExtraBaublesConfig.enableExtraSlots;
            int[] counts = {ExtraBaublesConfig.extraAmulets, ExtraBaublesConfig.extraRings, ExtraBaublesConfig.extraBelts,
                    ExtraBaublesConfig.extraHeads, ExtraBaublesConfig.extraBodies, ExtraBaublesConfig.extraCharms,
                    ExtraBaublesConfig.extraTrinkets};
            extraTypes = new BaubleType[ExtraBaublesConfig.getTotalExtraSlots()];
            extraIndices = new int[extraTypes.length];
            int next = 7;
            for (int t = 0; t < TYPE_ORDER.length; t++) {
                int extra = on ? counts[t] : 0;
                int[] slots = new int[BASE_SLOTS[t].length + extra];
                System.arraycopy(BASE_SLOTS[t], 0, slots, 0, BASE_SLOTS[t].length);
                for (int k = 0; k < extra; k++, next++) {
                    slots[BASE_SLOTS[t].length + k] = next;
                    extraTypes[next - 7] = TYPE_ORDER[t];
                    extraIndices[next - 7] = k;
                }
                byType[t] = slots;
            }
            amuletSlots = byType[0];
            ringSlots = byType[1];
            beltSlots = byType[2];
            headSlots = byType[3];
            bodySlots = byType[4];
            charmSlots = byType[5];
            trinketSlots = byType[6];
        }
    }

    public static synchronized SlotAllocation calculateSlotAllocation() {
        if (cache == null) cache = new SlotAllocation();
        return cache;
    }

    public static synchronized void clearCache() {
        cache = null;
    }

    public static int toLogicalSlot(int physicalSlot) {
        return physicalSlot;
    }

    public static boolean isExtraSlot(int slot) {
        return slot >= 7 && slot - 7 < calculateSlotAllocation().extraTypes.length;
    }

    /** The slot's type; null for an id outside the layout. */
    public static BaubleType getExpectedTypeForSlot(int slot) {
        if (slot >= 0 && slot < 7) {
            for (int t = 0; t < 6; t++) {
                for (int base : BASE_SLOTS[t]) if (base == slot) return TYPE_ORDER[t];
            }
        }
        return isExtraSlot(slot) ? calculateSlotAllocation().extraTypes[slot - 7] : null;
    }

    public static UnlockableSlotsConfig.SlotInfo getSlotInfo(int slot) {
        if (!isExtraSlot(slot)) return null;
        SlotAllocation alloc = calculateSlotAllocation();
        return new UnlockableSlotsConfig.SlotInfo(alloc.extraTypes[slot - 7].name(), alloc.extraIndices[slot - 7], slot);
    }

    /** Valid slot ids of a bauble type, base ones first (what BaubleType.getValidSlots answers). */
    public static int[] getValidSlots(BaubleType type) {
        for (int t = 0; t < TYPE_ORDER.length; t++) {
            if (TYPE_ORDER[t] == type) return calculateSlotAllocation().byType[t].clone();
        }
        return new int[0];
    }
}

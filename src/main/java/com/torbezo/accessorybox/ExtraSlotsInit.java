package com.torbezo.accessorybox;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * Extra slot setup: the early config read (counts from config/torbezo/extra_baubles.cfg, validated and printed)
 * in preInit, and the resulting layout summary in init.
 */
public class ExtraSlotsInit {

    public static void preInit(FMLPreInitializationEvent event) {
        ExtraBaublesConfig.earlyLoad();
    }

    public static void init(FMLInitializationEvent event) {
        SlotLayoutHelper.SlotAllocation alloc = SlotLayoutHelper.calculateSlotAllocation();
        System.out.println("[ExtraBaubles] Slot layout: " + ExtraBaublesConfig.getTotalSlots() + " slots"
                + " (amulet " + alloc.amuletSlots.length + ", ring " + alloc.ringSlots.length
                + ", belt " + alloc.beltSlots.length + ", head " + alloc.headSlots.length
                + ", body " + alloc.bodySlots.length + ", charm " + alloc.charmSlots.length
                + ", trinket " + (alloc.trinketSlots.length - 7) + ")");
    }
}

package com.torbezo.accessorybox.unlock.rules;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * Feeds the event conditions item_crafting, item_pickup, item_use, kill_entity, advancement and
 * dimension into {@link RuleChecker#onEvent}. item_consume is {@link ItemConsumeListener}'s.
 */
public class RuleEventListener {

    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack crafted = event.crafting;
        RuleChecker.onEvent(event.player, "item_crafting",
            rule -> RuleChecker.matchesItem(rule.param(0), crafted), Math.max(1, crafted.func_190916_E()));
    }

    /** Posted after the stack entered the inventory; the stack is a copy of what was picked up. */
    @SubscribeEvent
    public static void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        ItemStack picked = event.getStack();
        RuleChecker.onEvent(event.player, "item_pickup",
            rule -> RuleChecker.matchesItem(rule.param(0), picked), Math.max(1, picked.func_190916_E()));
    }

    /** A right-click with an item: instant ones (ender pearl) as well as the start of eating or drawing a bow. */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack used = event.getItemStack();
        RuleChecker.onEvent(event.getEntityPlayer(), "item_use",
            rule -> RuleChecker.matchesItem(rule.param(0), used), 1);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        Entity killer = event.getSource().func_76346_g();
        if (!(killer instanceof EntityPlayer)) return;
        ResourceLocation id = EntityList.func_191301_a(event.getEntityLiving());
        if (id == null) return;
        String killed = id.toString();
        RuleChecker.onEvent((EntityPlayer) killer, "kill_entity",
            rule -> RuleChecker.normalizeId(rule.param(0)).equals(killed), 1);
    }

    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent event) {
        String earned = event.getAdvancement().func_192067_g().toString();
        RuleChecker.onEvent(event.getEntityPlayer(), "advancement",
            rule -> RuleChecker.normalizeId(rule.param(0)).equals(earned), 1);
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        String entered = String.valueOf(event.toDim);
        RuleChecker.onEvent(event.player, "dimension", rule -> rule.param(0).equals(entered), 1);
    }
}

package com.torbezo.compat;

import com.google.common.collect.MapMaker;

import java.util.Map;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * Holds one active bauble stack per player object, so the client and server players, which share
 * a UUID, keep apart; a new register call replaces the previous entry.
 */
public class BaubleUseRegistry {

    /**
     * The concurrent map rejects null values, so calling register with a null bauble throws.
     */
    private static final Map<EntityPlayer, ItemStack> ACTIVE_BAUBLE_ITEMS = new MapMaker().weakKeys().makeMap();

    public static void register(EntityPlayer player, ItemStack bauble) {
        ACTIVE_BAUBLE_ITEMS.put(player, bauble);
    }

    public static void unregister(EntityPlayer player) {
        ACTIVE_BAUBLE_ITEMS.remove(player);
    }

    public static ItemStack getActiveBauble(EntityLivingBase entity) {
        if (entity instanceof EntityPlayer) {
            return ACTIVE_BAUBLE_ITEMS.get(entity);
        }
        // Non-players never have an entry.
        return null;
    }

    public static boolean isUsingBauble(EntityPlayer player) {
        return ACTIVE_BAUBLE_ITEMS.containsKey(player);
    }
}

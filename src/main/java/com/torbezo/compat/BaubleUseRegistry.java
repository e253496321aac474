package com.torbezo.compat;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;

/**
 * Holds one active bauble stack per player UUID, and a new register call replaces the previous
 * entry.
 */
public class BaubleUseRegistry {

    /**
     * ConcurrentHashMap rejects null values, so calling register with a null bauble throws.
     */
    private static final Map<UUID, ItemStack> ACTIVE_BAUBLE_ITEMS = new ConcurrentHashMap<>();

    public static void register(EntityPlayer player, ItemStack bauble) {
        ACTIVE_BAUBLE_ITEMS.put(player.func_110124_au(), bauble);
    }

    public static void unregister(EntityPlayer player) {
        ACTIVE_BAUBLE_ITEMS.remove(player.func_110124_au());
    }

    public static ItemStack getActiveBauble(EntityLivingBase entity) {
        if (entity instanceof EntityPlayer) {
            return ACTIVE_BAUBLE_ITEMS.get(entity.func_110124_au());
        }
        // Non-players never have an entry.
        return null;
    }

    public static boolean isUsingBauble(EntityPlayer player) {
        return ACTIVE_BAUBLE_ITEMS.containsKey(player.func_110124_au());
    }
}

/*
 * Keeps each player's unlock state in step with the session. Login loads the state from
 * SlotUnlockManager and runs RuleChecker.checkPlayer at once. Logout saves the state and drops it.
 * Death resets it unless keepProgressOnDeath is set. Each handler returns early when field_72995_K
 * is set on the player's world.
 */
package com.torbezo.accessorybox.unlock;

import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.unlock.rules.RuleChecker;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

/**
 * Unlock progress over a player's session: loaded and re-checked at login, saved and dropped at
 * logout, reset on death unless "Keep Progress On Death".
 */
public class UnlockEventHandler {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player.field_70170_p.field_72995_K) return;
        // Load must come before checkPlayer. Load puts a state with empty temporary sets into the
        // manager, and the check then fills those sets for state rules.
        SlotUnlockManager.getInstance().load(event.player.func_110124_au());
        RuleChecker.checkPlayer(event.player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player.field_70170_p.field_72995_K) return;
        SlotUnlockManager.getInstance().unload(event.player.func_110124_au());
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof EntityPlayer) || ExtraBaublesConfig.keepProgressOnDeath) return;
        EntityPlayer player = (EntityPlayer) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;
        SlotUnlockManager.getInstance().reset(player.func_110124_au());
        System.out.println("[torbezo] " + player.func_70005_c_() + " died: unlock progress reset");
    }
}

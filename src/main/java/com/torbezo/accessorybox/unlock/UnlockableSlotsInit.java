package com.torbezo.accessorybox.unlock;

import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.unlock.rules.RuleChecker;

import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

/**
 * Unlock system setup: preInit parses the "Unlock Rules" (bad ones are reported and skipped),
 * init prints the unlockable slot summary.
 */
public class UnlockableSlotsInit {

    public static void preInit(FMLPreInitializationEvent event) {
        if (!ExtraBaublesConfig.enableUnlockRules) {
            System.out.println("[torbezo] Unlock rules disabled: every extra slot is available");
            return;
        }
        int valid = RuleChecker.getRules().size();
        System.out.println("[torbezo] Unlock rules loaded: " + valid + " of " + ExtraBaublesConfig.unlockRules.length + " valid");
    }

    public static void init(FMLInitializationEvent event) {
        UnlockableSlotsConfig.printConfig();
    }
}

/*
 * Prints one player's slot state to the sender and, when unlock rules are enabled, one progress
 * line per parsed rule from RuleChecker.describe. Available slots come from
 * SlotUnlockManager.getAvailableSlots, sorted through a TreeSet. Locked slots are the extra ids
 * from 7 up to getTotalSlots minus one that are not in that set, each shown with its TYPE:INDEX
 * key.
 */
package com.torbezo.accessorybox.unlock.commands;

import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.unlock.SlotUnlockManager;
import com.torbezo.accessorybox.unlock.rules.RuleChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

/** /unlockdebug [player]: the player's available and locked slots and each rule's progress. */
public class UnlockDebugCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "unlockdebug";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/unlockdebug [player]";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        // More than one argument is a usage error. With no argument, the player comes from
        // func_71521_c(sender).
        if (args.length > 1) throw new WrongUsageException(func_71518_a(sender));
        EntityPlayerMP player = args.length == 1 ? func_184888_a(server, sender, args[0]) : func_71521_c(sender);
        SlotUnlockManager mgr = SlotUnlockManager.getInstance();
        Set<Integer> available = new TreeSet<>(mgr.getAvailableSlots(player.func_110124_au()));
        List<String> locked = new ArrayList<>();
        for (int id = 7; id < ExtraBaublesConfig.getTotalSlots(); id++) {
            if (!available.contains(id)) locked.add(id + " (" + SlotUnlockManager.slotKey(id) + ")");
        }
        // mgr.get creates an empty state when none is held for the player, so this line can add an
        // entry to the manager's map.
        Set<String> temporary = mgr.get(player.func_110124_au()).tempUnlocked;

        send(sender, "=== Unlock debug: " + player.func_70005_c_() + " ===");
        send(sender, "Available slots: " + available);
        send(sender, "Locked slots: " + (locked.isEmpty() ? "none" : String.join(", ", locked)));
        if (!temporary.isEmpty()) send(sender, "Temporarily unlocked: " + temporary);
        if (!ExtraBaublesConfig.enableUnlockRules) {
            send(sender, "Unlock rules are disabled");
            return;
        }
        List<RuleChecker.Rule> rules = RuleChecker.getRules();
        // The mode shown is ruleOrMode as read now. rules.size() counts only the rules that
        // parsed, so it can be lower than the number of configured lines.
        send(sender, "Rules (" + (ExtraBaublesConfig.ruleOrMode ? "OR" : "AND") + " mode, " + rules.size() + "):");
        for (RuleChecker.Rule rule : rules) {
            send(sender, " - " + RuleChecker.describe(player, rule));
        }
    }

    private static void send(ICommandSender sender, String line) {
        sender.func_145747_a(new TextComponentString(line));
    }
}

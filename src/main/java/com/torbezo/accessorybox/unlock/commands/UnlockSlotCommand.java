/*
 * Operator command that unlocks one extra slot of a named player for good through
 * SlotUnlockManager.unlockSlot and reports the outcome to the sender.
 */
package com.torbezo.accessorybox.unlock.commands;

import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;
import com.torbezo.accessorybox.unlock.SlotUnlockManager;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

/** /unlockslot &lt;player&gt; &lt;slot&gt;: an operator unlocks an extra slot for a player for good. */
public class UnlockSlotCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "unlockslot";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/unlockslot <player> <slot>";
    }

    @Override
    public int func_82362_a() {
        return 2;
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length != 2) throw new WrongUsageException(func_71518_a(sender));
        EntityPlayerMP player = func_184888_a(server, sender, args[0]);
        int slot = func_175755_a(args[1]);
        // Base slots 0-6 and ids past the layout are refused here, so unlockSlot only receives
        // extra slot ids and slotKey below is never null.
        if (!SlotLayoutHelper.isExtraSlot(slot)) {
            throw new CommandException("Slot %s is not an extra slot (extra slots: 7-%s)", slot, ExtraBaublesConfig.getTotalSlots() - 1);
        }
        String key = SlotUnlockManager.slotKey(slot);
        // unlockSlot also returns false when the slot is not default-locked, and that case is
        // reported here as already unlocked. A true result has already written the player's file
        // when saving is on.
        if (SlotUnlockManager.getInstance().unlockSlot(player, slot)) {
            sender.func_145747_a(new TextComponentString("Unlocked slot " + slot + " (" + key + ") for " + player.func_70005_c_()));
        } else {
            sender.func_145747_a(new TextComponentString("Slot " + slot + " (" + key + ") is already unlocked for " + player.func_70005_c_()));
        }
    }
}

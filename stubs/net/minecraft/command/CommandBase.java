// Stand-in for Minecraft's CommandBase (host stub).
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() {
        return 4;
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    public static int func_175755_a(String input) throws NumberInvalidException {
        try {
            return Integer.parseInt(input);
        } catch (NumberFormatException e) {
            throw new NumberInvalidException("%s is not a whole number", input);
        }
    }

    /** getPlayer: an online player by name. */
    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String target)
            throws CommandException {
        // Only an exact name is looked up, unlike Minecraft, which also accepts entity selectors
        // and UUIDs; a null server counts as not found.
        EntityPlayerMP player = server == null ? null : server.func_184103_al().func_152612_a(target);
        if (player == null) {
            throw new PlayerNotFoundException("No player named %s is online", target);
        }
        return player;
    }

    /** getCommandSenderAsPlayer. */
    public static EntityPlayerMP func_71521_c(ICommandSender sender) throws PlayerNotFoundException {
        if (sender instanceof EntityPlayerMP) {
            return (EntityPlayerMP) sender;
        }
        throw new PlayerNotFoundException("Name a player: the sender is not one");
    }
}

// Stand-in for Minecraft's ICommand (host stub).
package net.minecraft.command;

import net.minecraft.server.MinecraftServer;

/**
 * Lacks Minecraft's alias, tab-completion and sorting methods.
 */
public interface ICommand {
    String func_71517_b();

    String func_71518_a(ICommandSender sender);

    void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException;

    boolean func_184882_a(MinecraftServer server, ICommandSender sender);
}

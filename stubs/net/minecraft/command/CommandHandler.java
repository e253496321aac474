// Stand-in for Minecraft's CommandHandler (host stub): registers commands and runs a command line.
package net.minecraft.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraft.util.text.TextFormatting;

public abstract class CommandHandler {
    private final Map<String, ICommand> commandMap = new LinkedHashMap<>();

    protected abstract MinecraftServer func_184879_a();

    public ICommand func_71560_a(ICommand command) {
        commandMap.put(command.func_71517_b(), command);
        return command;
    }

    public Map<String, ICommand> getCommands() {
        return commandMap;
    }

    /** executeCommand: returns 1 when the command ran, 0 otherwise (the sender gets a red message). */
    public int func_71556_a(ICommandSender sender, String rawCommand) {
        rawCommand = rawCommand.trim();
        if (rawCommand.startsWith("/")) {
            rawCommand = rawCommand.substring(1);
        }
        String[] parts = rawCommand.split(" ");
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        ICommand command = commandMap.get(parts[0]);
        if (command == null) {
            sendRed(sender, new TextComponentTranslation("There is no command /%s", parts[0]));
            return 0;
        }
        if (!command.func_184882_a(func_184879_a(), sender)) {
            sendRed(sender, new TextComponentTranslation("Only operators may run /%s", parts[0]));
            return 0;
        }
        try {
            command.func_184881_a(func_184879_a(), sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sendRed(sender, new TextComponentTranslation("Use it as %s",
                new TextComponentTranslation(e.getMessage(), e.func_74844_a())));
        } catch (CommandException e) {
            sendRed(sender, new TextComponentTranslation(e.getMessage(), e.func_74844_a()));
        } catch (Throwable t) {
            sendRed(sender, new TextComponentTranslation("/%s failed: %s", parts[0], t));
            t.printStackTrace();
        }
        return 0;
    }

    private static void sendRed(ICommandSender sender, ITextComponent message) {
        message.func_150256_b().func_150238_a(TextFormatting.RED);
        sender.func_145747_a(message);
    }
}

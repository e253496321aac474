// Stand-in for Minecraft's CommandHandler (host stub): registers commands and runs a command line.
package net.minecraft.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;

public abstract class CommandHandler {
    private final Map<String, ICommand> commandMap = new LinkedHashMap<>();

    protected abstract MinecraftServer func_184879_a();

    public ICommand func_71560_a(ICommand command) {
        // Only the name is registered, unlike Minecraft, which also maps each alias.
        commandMap.put(command.func_71517_b(), command);
        return command;
    }

    public Map<String, ICommand> getCommands() {
        return commandMap;
    }

    /** executeCommand: returns 1 when the command ran, 0 otherwise (the sender is told why). */
    public int func_71556_a(ICommandSender sender, String rawCommand) {
        rawCommand = rawCommand.trim();
        if (rawCommand.startsWith("/")) {
            rawCommand = rawCommand.substring(1);
        }
        String[] parts = rawCommand.split(" ");
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        // Unlike Minecraft, no CommandEvent is posted and no entity selectors are expanded;
        // messages are English text, not translation keys.
        ICommand command = commandMap.get(parts[0]);
        if (command == null) {
            sender.func_145747_a(new TextComponentTranslation("There is no command /%s", parts[0]));
            return 0;
        }
        if (!command.func_184882_a(func_184879_a(), sender)) {
            sender.func_145747_a(new TextComponentTranslation("Only operators may run /%s", parts[0]));
            return 0;
        }
        try {
            command.func_184881_a(func_184879_a(), sender, args);
            return 1;
        } catch (WrongUsageException e) {
            sender.func_145747_a(new TextComponentTranslation("Use it as %s",
                new TextComponentTranslation(e.getMessage(), e.func_74844_a())));
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentTranslation(e.getMessage(), e.func_74844_a()));
        } catch (Throwable t) {
            sender.func_145747_a(new TextComponentTranslation("/%s failed: %s", parts[0], t));
            t.printStackTrace();
        }
        return 0;
    }
}

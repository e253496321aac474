// Stand-in for Minecraft's TextComponentTranslation (host stub). The few vanilla en_us strings the
// command stand-ins use stand in for the server's language table; other keys are used as the format itself.
package net.minecraft.util.text;

import java.util.HashMap;
import java.util.Map;

public class TextComponentTranslation extends TextComponentBase {
    private static final Map<String, String> EN_US = new HashMap<>();
    static {
        EN_US.put("commands.generic.notFound", "Unknown command. Try /help for a list of commands");
        EN_US.put("commands.generic.permission", "You do not have permission to use this command");
        EN_US.put("commands.generic.usage", "Usage: %s");
        EN_US.put("commands.generic.exception", "An unknown error occurred while attempting to perform this command");
        EN_US.put("commands.generic.num.invalid", "'%s' is not a valid number");
        EN_US.put("commands.generic.player.notFound", "Player '%s' cannot be found");
        EN_US.put("commands.generic.player.unspecified", "You must specify which player you wish to perform this action on.");
    }

    private final String key;
    private final Object[] formatArgs;

    public TextComponentTranslation(String translationKey, Object... args) {
        this.key = translationKey;
        this.formatArgs = args;
    }

    /** getKey */
    public String func_150268_i() {
        return key;
    }

    /** getFormatArgs */
    public Object[] func_150271_j() {
        return formatArgs;
    }

    @Override
    public String func_150261_e() {
        String format = EN_US.getOrDefault(key, key);
        Object[] args = new Object[formatArgs.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = formatArgs[i];
            args[i] = arg instanceof ITextComponent ? ((ITextComponent) arg).func_150260_c() : String.valueOf(arg);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}

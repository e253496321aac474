// Stand-in for Minecraft's TextComponentTranslation: text made from a format and its arguments. The host has no
// language files, so the key is the format itself; the host's commands pass their messages as plain text.
package net.minecraft.util.text;

import java.util.IllegalFormatException;

public class TextComponentTranslation extends TextComponentBase {
    private final String format;
    private final Object[] args;

    public TextComponentTranslation(String format, Object... args) {
        this.format = format;
        this.args = args;
    }

    @Override
    public String func_150261_e() {
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).func_150260_c() : args[i];
        }
        try {
            return String.format(format, texts);
        } catch (IllegalFormatException e) {
            return format;
        }
    }
}

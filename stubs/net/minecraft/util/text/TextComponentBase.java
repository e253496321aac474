// Stand-in for Minecraft's TextComponentBase (host stub): style and siblings shared by all components.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.List;

public abstract class TextComponentBase implements ITextComponent {
    protected List<ITextComponent> siblings = new ArrayList<>();
    private Style style;

    @Override
    public Style func_150256_b() {
        if (style == null) {
            style = new Style();
        }
        return style;
    }

    @Override
    public ITextComponent func_150257_a(ITextComponent component) {
        siblings.add(component);
        return this;
    }

    @Override
    public String func_150260_c() {
        StringBuilder sb = new StringBuilder(func_150261_e());
        for (ITextComponent sibling : siblings) {
            sb.append(sibling.func_150260_c());
        }
        return sb.toString();
    }

    @Override
    public String func_150254_d() {
        StringBuilder sb = new StringBuilder();
        String code = func_150256_b().func_150218_j();
        sb.append(code).append(func_150261_e());
        if (!code.isEmpty()) {
            sb.append(TextFormatting.RESET);
        }
        for (ITextComponent sibling : siblings) {
            sb.append(sibling.func_150254_d());
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return func_150260_c();
    }
}

// Stand-in for Minecraft's TextComponentBase (host stub): what all text components share.
package net.minecraft.util.text;

public abstract class TextComponentBase implements ITextComponent {
    @Override
    public String func_150260_c() {
        return func_150261_e();
    }

    @Override
    public String toString() {
        return func_150260_c();
    }
}

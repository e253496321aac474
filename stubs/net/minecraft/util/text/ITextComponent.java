// Stand-in for Minecraft's ITextComponent (host stub).
package net.minecraft.util.text;

public interface ITextComponent {
    /** getUnformattedComponentText: this component's own text */
    String func_150261_e();

    /** getUnformattedText: the whole text, without formatting codes */
    String func_150260_c();
}

// Stand-in for Minecraft's ITextComponent (host stub).
package net.minecraft.util.text;

public interface ITextComponent {
    /** getStyle */
    Style func_150256_b();

    /** appendSibling */
    ITextComponent func_150257_a(ITextComponent component);

    /** getUnformattedComponentText: this component's own text, without siblings */
    String func_150261_e();

    /** getUnformattedText: own text plus every sibling's, no formatting codes */
    String func_150260_c();

    /** getFormattedText: like getUnformattedText with each part's style codes */
    String func_150254_d();
}

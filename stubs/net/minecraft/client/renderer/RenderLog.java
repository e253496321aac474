// Stand-in only (no Minecraft counterpart): records what the host's render calls would have drawn, for runs to read.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.audio.ISound;
import net.minecraft.util.ResourceLocation;

public class RenderLog {
    /** Gui.drawRect calls: {x1, y1, x2, y2, color}. */
    public static final List<int[]> rects = new ArrayList<>();
    public static final List<ResourceLocation> textures = new ArrayList<>();
    /** Textured rectangles drawn: {x, y, u, v, width, height, index in textures of the bound texture}. */
    public static final List<int[]> blits = new ArrayList<>();
    public static final List<List<String>> tooltips = new ArrayList<>();
    public static final List<ISound> sounds = new ArrayList<>();
    /** Slots drawn by a GuiContainer: {slotNumber, screenX, screenY}. */
    public static final List<int[]> slots = new ArrayList<>();
    /** The running GL x translation at each potion effect drawn. */
    public static final List<Float> potionDrawX = new ArrayList<>();
    public static float translateX;
    static final Deque<Float> matrixStack = new ArrayDeque<>();

    public static void blit(int x, int y, float u, float v, int width, int height) {
        blits.add(new int[]{x, y, (int) u, (int) v, width, height, textures.size() - 1});
    }

    public static void clear() {
        rects.clear();
        textures.clear();
        blits.clear();
        tooltips.clear();
        sounds.clear();
        slots.clear();
        potionDrawX.clear();
        matrixStack.clear();
        translateX = 0.0F;
    }
}

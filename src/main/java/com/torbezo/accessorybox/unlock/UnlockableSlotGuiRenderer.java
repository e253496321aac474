/*
 * Draws an extra scrollable panel of bauble slots next to the expanded Baubles player screen on
 * the client, with hover tooltips and mouse-wheel scrolling. On each background draw,
 * onGuiBackgroundDrawn collects slot ids past a fixed count per type, keeps those that are
 * unlocked for the player and inside the handler's range, and draws a window of them starting at
 * scrollOffset. It records each drawn slot in renderedSlots and works out the panel bounds.
 * onDrawScreenPost and onMouseInput only read that static state, so they act on whatever the
 * latest background pass left. The wheel handler only moves scrollOffset, and the next background
 * pass clamps it.
 */
package com.torbezo.accessorybox.unlock;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;
import baubles.client.gui.GuiPlayerExpanded;

import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.SlotLayoutHelper;
import com.torbezo.accessorybox.client.ExtraSlotsToggle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.client.config.GuiUtils;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.input.Mouse;

/**
 * Registered as a static client-only event subscriber; the three handlers share every field below
 * as static state.
 */
@Mod.EventBusSubscriber(modid = "torbezo", value = Side.CLIENT)
@SideOnly(Side.CLIENT)
public class UnlockableSlotGuiRenderer {

    /**
     * Bound and drawn 18x18 from its top-left corner by drawSlotBg.
     */
    private static final ResourceLocation SLOT_TEXTURE =
        new ResourceLocation("torbezo", "textures/gui/slot_bg.png");

    /**
     * Single 16x16 textures used only when the icon theme is "default"; a type with no entry draws
     * no icon.
     */
    private static final Map<BaubleType, ResourceLocation> ICON = new HashMap<>();
    static {
        ICON.put(BaubleType.AMULET,  new ResourceLocation("torbezo", "textures/gui/icons/amulet.png"));
        ICON.put(BaubleType.RING,    new ResourceLocation("torbezo", "textures/gui/icons/ring.png"));
        ICON.put(BaubleType.BELT,    new ResourceLocation("torbezo", "textures/gui/icons/belt.png"));
        ICON.put(BaubleType.HEAD,    new ResourceLocation("torbezo", "textures/gui/icons/head.png"));
        ICON.put(BaubleType.BODY,    new ResourceLocation("torbezo", "textures/gui/icons/body.png"));
        ICON.put(BaubleType.CHARM,   new ResourceLocation("torbezo", "textures/gui/icons/charm.png"));
        ICON.put(BaubleType.TRINKET, new ResourceLocation("torbezo", "textures/gui/icons/trinket.png"));
    }

    // 图标包图集（每张 128x16，16x16 图标横排）
    private static final Map<String, ResourceLocation> ATLAS = new HashMap<>();
    static {
        // Keys are lowercase because drawIcon lowercases the configured theme before the lookup;
        // an unknown theme falls back to "golden_alt".
        ATLAS.put("style1",     new ResourceLocation("torbezo", "textures/gui/icons/atlas_style1.png"));
        ATLAS.put("golden_alt", new ResourceLocation("torbezo", "textures/gui/icons/atlas_golden_alt.png"));
        ATLAS.put("pixel",      new ResourceLocation("torbezo", "textures/gui/icons/atlas_pixel.png"));
    }

    /**
     * 兜底翻译（防止 I18n 找不到 key 时显示原始 key）
     * Map key = 翻译 key，value = 默认文本（支持 %s 格式化）
     */
    private static final Map<String, String> FALLBACK = new HashMap<>();
    static {
        // Keys must match what getLocalizedTypeName builds, "torbezo.slot." plus the lowercased
        // enum name; the texts start with section-sign formatting codes.
        FALLBACK.put("torbezo.slot.amulet",   "§6Amulet Slot");
        FALLBACK.put("torbezo.slot.ring",     "§bRing Slot");
        FALLBACK.put("torbezo.slot.belt",     "§aBelt Slot");
        FALLBACK.put("torbezo.slot.head",     "§dHead Slot");
        FALLBACK.put("torbezo.slot.body",     "§cBody Slot");
        FALLBACK.put("torbezo.slot.charm",    "§eCharm Slot");
        FALLBACK.put("torbezo.slot.trinket",  "§fTrinket Slot");
        FALLBACK.put("torbezo.slot.unknown",  "§7Bauble Slot");
        FALLBACK.put("torbezo.slot.empty",    "§7Empty");
        FALLBACK.put("torbezo.slot.equipped", "§aEquipped");
    }

    /** 带兜底的翻译方法 */
    private static String translate(String key, Object... args) {
        String result = I18n.func_135052_a(key, args);
        // 如果翻译失败（返回的就是 key），使用兜底文本
        if (result.equals(key)) {
            String fb = FALLBACK.get(key);
            if (fb != null) {
                // For example, with no language entry, translate("torbezo.slot.ring") returns
                // "§bRing Slot". Extra args are ignored by String.format when the text has no
                // placeholders.
                return args.length > 0 ? String.format(fb, args) : fb;
            }
        }
        return result;
    }

    /**
     * Index of the first visible entry in the collected slot list. The wheel handler can push it
     * past the end, and the next background draw clamps it to [0, maxScroll].
     */
    private static int scrollOffset = 0;

    /**
     * Screen rectangle and tooltip data for one slot drawn in the current frame; read by the hover
     * and wheel hit tests.
     */
    private static class SlotRenderInfo {
        int x, y;
        BaubleType type;
        int slotId;
        boolean empty;

        SlotRenderInfo(int x, int y, BaubleType type, int slotId, boolean empty) {
            this.x = x;
            this.y = y;
            this.type = type;
            this.slotId = slotId;
            this.empty = empty;
        }
    }

    /**
     * SLOT_SIZE is both the drawn square and the hover box. SPACING of 20 leaves a 2 px gap
     * between slots. PANEL_MARGIN places the column 28 px left of the screen, or the row 28 px
     * above it.
     */
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_SPACING = 20;
    private static final int PANEL_MARGIN = 28;
    /**
     * Cleared and refilled on every background pass; an empty list disables tooltips and
     * scrolling.
     */
    private static final List<SlotRenderInfo> renderedSlots = new ArrayList<>();

    /**
     * Union of all drawn slot squares, padded by 5 px on each side; only meaningful after
     * updatePanelBounds has run.
     */
    private static int panelMinX, panelMinY, panelMaxX, panelMaxY;

    private static boolean isLeftLayout() {
        // Any value other than "TOP" in any case, null included, gives the left column layout.
        return !"TOP".equalsIgnoreCase(ExtraBaublesConfig.panelPosition);
    }

    @SubscribeEvent
    public static void onGuiBackgroundDrawn(GuiScreenEvent.BackgroundDrawnEvent event) {
        if (!(event.getGui() instanceof GuiPlayerExpanded)) return;

        // While the panel is hidden, slot positions are updated with a 0,0 origin and the drawn
        // list is emptied, so the other two handlers return early. Failures from the repositioning
        // call are swallowed.
        if (!ExtraSlotsToggle.isVisible()) {
            GuiPlayerExpanded hiddenGui = (GuiPlayerExpanded) event.getGui();
            try {
                SlotBaubleTyped.updateAllSlotPositions(hiddenGui.field_147002_h, 0, 0, isLeftLayout());
            } catch (Throwable t) {}
            renderedSlots.clear();
            return;
        }

        GuiPlayerExpanded gui = (GuiPlayerExpanded) event.getGui();
        Minecraft mc = gui.field_146297_k;
        EntityPlayer player = mc.field_71439_g;
        if (player == null) return;

        // Cleared before the early returns below, so a frame that draws nothing also leaves no
        // stale hover areas.
        renderedSlots.clear();

        ScaledResolution sr = new ScaledResolution(mc);
        // Centres the standard 176x166 screen in scaled coordinates; a scaled width of 480 gives
        // guiLeft (480-176)/2 = 152.
        int guiLeft = (sr.func_78326_a() - 176) / 2;
        int guiTop = (sr.func_78328_b() - 166) / 2;

        Set<Integer> available = SlotUnlockManager.getInstance().getAvailableSlots(player.func_110124_au());
        if (available.isEmpty()) return;

        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return;

        SlotLayoutHelper.SlotAllocation alloc = SlotLayoutHelper.calculateSlotAllocation();

        // The call order fixes the panel order: amulets, rings, belts, heads, bodies, charms, then
        // trinkets.
        List<SlotData> allSlots = new ArrayList<>();
        // 第1个Amulet由原版处理，我们从第2个开始
        collectSlots(allSlots, alloc.amuletSlots, 1, BaubleType.AMULET, available, handler);
        // 第1/2个Ring由原版处理，我们从第3个开始
        collectSlots(allSlots, alloc.ringSlots, 2, BaubleType.RING, available, handler);
        // 第1个Belt由原版处理
        collectSlots(allSlots, alloc.beltSlots, 1, BaubleType.BELT, available, handler);
        // Head and body lists also skip their first id.
        collectSlots(allSlots, alloc.headSlots, 1, BaubleType.HEAD, available, handler);
        collectSlots(allSlots, alloc.bodySlots, 1, BaubleType.BODY, available, handler);
        // 第1个Charm由原版处理
        collectSlots(allSlots, alloc.charmSlots, 1, BaubleType.CHARM, available, handler);
        // 前7个Trinket由原版处理，从第8个开始扩展
        collectSlots(allSlots, alloc.trinketSlots, 7, BaubleType.TRINKET, available, handler);

        if (allSlots.isEmpty()) return;

        int maxVisible = ExtraBaublesConfig.maxVisibleSlots;
        // Example: 10 collected slots with maxVisible 6 give maxScroll 4, so a wheel-raised offset
        // of 9 is clamped to 4 and entries 4 to 9 are shown.
        int maxScroll = Math.max(0, allSlots.size() - maxVisible);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        // The clamped offset is handed over before slot positions are updated for this frame.
        SlotBaubleTyped.setScrollOffset(scrollOffset);

        boolean leftLayout = isLeftLayout();

        try {
            SlotBaubleTyped.updateAllSlotPositions(gui.field_147002_h, guiLeft, guiTop, leftLayout);
        } catch (Throwable t) {}

        // Corner of the first visible slot, which the background panel and scroll arrows are
        // placed around.
        int startX, startY;
        if (leftLayout) {
            startX = guiLeft - PANEL_MARGIN;
            startY = guiTop + 5;
        } else {
            startX = guiLeft + 5;
            startY = guiTop - PANEL_MARGIN;
        }

        if (ExtraBaublesConfig.useSegmentedBackground) {
            // Counts only the entries actually shown. With 10 slots, offset 4 and a maximum of 6,
            // this gives min(6, 6) = 6.
            int visibleCount = Math.min(allSlots.size() - scrollOffset, maxVisible);
            drawSegmentedBackground(gui, startX, startY, visibleCount, leftLayout);
        }

        int visibleIndex = 0;
        // Walks from the offset, stopping at the end of the list or after maxVisible slots.
        // Position comes from visibleIndex, not i, so the window always starts at the panel
        // corner.
        for (int i = scrollOffset; i < allSlots.size() && visibleIndex < maxVisible; i++, visibleIndex++) {
            SlotData slot = allSlots.get(i);
            int x, y;
            if (leftLayout) {
                x = guiLeft - PANEL_MARGIN;
                y = guiTop + 5 + visibleIndex * SLOT_SPACING;
            } else {
                x = guiLeft + 5 + visibleIndex * SLOT_SPACING;
                y = guiTop - PANEL_MARGIN;
            }

            drawSlotBg(gui, x, y);
            // Only empty slots get a type icon, inset 1 px so the 16x16 icon sits inside the 18x18
            // square.
            if (slot.empty) drawIcon(slot.type, x + 1, y + 1);

            renderedSlots.add(new SlotRenderInfo(x, y, slot.type, slot.slotId, slot.empty));
        }

        if (!renderedSlots.isEmpty()) {
            updatePanelBounds(leftLayout, maxVisible);
            // Arrows appear only when the list is longer than the window: up while the offset is
            // above 0, down while it is below maxScroll.
            if (allSlots.size() > maxVisible) {
                drawScrollIndicators(gui, startX, startY, leftLayout, maxVisible, scrollOffset > 0, scrollOffset < maxScroll);
            }
        }
    }

    /**
     * Skips the first vanillaCount ids of each array and keeps an id only if it is unlocked and
     * within the handler's slot range. For example, ring ids {1,2,9,10} with a count of 2 check
     * only 9 and 10. A null array, or one no longer than the count, adds nothing.
     */
    private static void collectSlots(List<SlotData> list, int[] slots, int vanillaCount, BaubleType type, Set<Integer> available, IBaublesItemHandler handler) {
        if (slots == null || slots.length <= vanillaCount) return;
        for (int i = vanillaCount; i < slots.length; i++) {
            int id = slots[i];
            if (available.contains(id) && id >= 0 && id < handler.getSlots()) {
                // Emptiness is sampled here once per frame and drives both the icon and the
                // tooltip's status line.
                boolean empty = handler.getStackInSlot(id).func_190926_b();
                list.add(new SlotData(id, type, empty));
            }
        }
    }

    /**
     * One collected slot, before a screen position is assigned to it.
     */
    private static class SlotData {
        int slotId;
        BaubleType type;
        boolean empty;
        SlotData(int slotId, BaubleType type, boolean empty) {
            this.slotId = slotId;
            this.type = type;
            this.empty = empty;
        }
    }

    /**
     * Fills the panel and then draws 1 px light top and left edges and dark bottom and right
     * edges. In the left layout with 3 slots, the panel is 24 wide and 3*20+4 = 64 tall from
     * startY-2. It covers the last slot, which ends at startY+58. A count of zero or less draws
     * nothing.
     */
    private static void drawSegmentedBackground(Gui gui, int startX, int startY, int slotCount, boolean leftLayout) {
        if (slotCount <= 0) return;

        // ARGB colours; the 0xCC alpha leaves the fill partly see-through.
        int bgColor = 0xCC2D2D2D;
        int borderLight = 0xFF505050;
        int borderDark = 0xFF1A1A1A;

        if (leftLayout) {
            int panelWidth = 24;
            int panelHeight = slotCount * SLOT_SPACING + 4;
            int x = startX - 3;
            int y = startY - 2;

            Gui.func_73734_a(x, y, x + panelWidth, y + panelHeight, bgColor);
            Gui.func_73734_a(x, y, x + panelWidth, y + 1, borderLight);
            Gui.func_73734_a(x, y, x + 1, y + panelHeight, borderLight);
            Gui.func_73734_a(x, y + panelHeight - 1, x + panelWidth, y + panelHeight, borderDark);
            Gui.func_73734_a(x + panelWidth - 1, y, x + panelWidth, y + panelHeight, borderDark);
        } else {
            int panelWidth = slotCount * SLOT_SPACING + 4;
            int panelHeight = 24;
            int x = startX - 2;
            int y = startY - 3;

            Gui.func_73734_a(x, y, x + panelWidth, y + panelHeight, bgColor);
            Gui.func_73734_a(x, y, x + panelWidth, y + 1, borderLight);
            Gui.func_73734_a(x, y, x + 1, y + panelHeight, borderLight);
            Gui.func_73734_a(x, y + panelHeight - 1, x + panelWidth, y + panelHeight, borderDark);
            Gui.func_73734_a(x + panelWidth - 1, y, x + panelWidth, y + panelHeight, borderDark);
        }
    }

    /**
     * Each arrow is two stacked rectangles, a narrow tip and a wider base. In the left layout, up
     * sits 8 px above the column and down sits below the full window. With visibleCount 6, down is
     * at startY+124. In the top layout, they point left and right beside the row.
     */
    private static void drawScrollIndicators(Gui gui, int startX, int startY, boolean leftLayout, int visibleCount, boolean hasUp, boolean hasDown) {
        int arrowColor = 0xFFAAAAAA;
        int arrowHighlight = 0xFFFFFFFF;

        if (leftLayout) {
            if (hasUp) {
                int y = startY - 8;
                int x = startX + 4;
                Gui.func_73734_a(x + 4, y, x + 6, y + 2, arrowColor);
                Gui.func_73734_a(x + 2, y + 2, x + 8, y + 4, arrowColor);
            }
            if (hasDown) {
                int y = startY + visibleCount * SLOT_SPACING + 4;
                int x = startX + 4;
                Gui.func_73734_a(x + 2, y, x + 8, y + 2, arrowColor);
                Gui.func_73734_a(x + 4, y + 2, x + 6, y + 4, arrowColor);
            }
        } else {
            if (hasUp) {
                int x = startX - 8;
                int y = startY + 4;
                Gui.func_73734_a(x, y + 2, x + 2, y + 8, arrowColor);
                Gui.func_73734_a(x + 2, y + 4, x + 4, y + 6, arrowColor);
            }
            if (hasDown) {
                int x = startX + visibleCount * SLOT_SPACING + 4;
                int y = startY + 4;
                Gui.func_73734_a(x, y + 4, x + 2, y + 6, arrowColor);
                Gui.func_73734_a(x + 2, y + 2, x + 4, y + 8, arrowColor);
            }
        }
    }

    private static void updatePanelBounds(boolean leftLayout, int maxVisible) {
        if (renderedSlots.isEmpty()) return;
        // Reset to the extreme values so the first slot sets every bound. Example: a single slot
        // at (100, 50) gives bounds 95..123 by 45..73.
        panelMinX = Integer.MAX_VALUE;
        panelMinY = Integer.MAX_VALUE;
        panelMaxX = Integer.MIN_VALUE;
        panelMaxY = Integer.MIN_VALUE;

        for (SlotRenderInfo info : renderedSlots) {
            panelMinX = Math.min(panelMinX, info.x - 5);
            panelMinY = Math.min(panelMinY, info.y - 5);
            panelMaxX = Math.max(panelMaxX, info.x + SLOT_SIZE + 5);
            panelMaxY = Math.max(panelMaxY, info.y + SLOT_SIZE + 5);
        }
    }

    @SubscribeEvent
    public static void onDrawScreenPost(GuiScreenEvent.DrawScreenEvent.Post event) {
        if (!(event.getGui() instanceof GuiPlayerExpanded)) return;
        if (!ExtraSlotsToggle.isVisible()) return;
        if (!ExtraBaublesConfig.showSlotTooltips) return;
        if (renderedSlots.isEmpty()) return;

        int mouseX = event.getMouseX();
        int mouseY = event.getMouseY();

        for (SlotRenderInfo info : renderedSlots) {
            // Half-open test over the 18 px square; the first match wins because of the break
            // below.
            if (mouseX >= info.x && mouseX < info.x + SLOT_SIZE &&
                mouseY >= info.y && mouseY < info.y + SLOT_SIZE) {

                List<String> tooltip = new ArrayList<>();
                tooltip.add(getLocalizedTypeName(info.type));
                tooltip.add(info.empty ? translate("torbezo.slot.empty") : translate("torbezo.slot.equipped"));
                // The slot number line is not translated; §8 colours it dark gray.
                tooltip.add("§8Slot #" + info.slotId);

                // The matrix is pushed and moved 300 units forward so the tooltip is drawn in
                // front of what the screen rendered. It is popped right after the draw.
                GlStateManager.func_179094_E();
                GlStateManager.func_179109_b(0, 0, 300);

                GuiUtils.drawHoveringText(tooltip, mouseX, mouseY,
                    event.getGui().field_146294_l, event.getGui().field_146295_m,
                    200, Minecraft.func_71410_x().field_71466_p);

                GlStateManager.func_179121_F();
                break;
            }
        }
    }

    @SubscribeEvent
    public static void onMouseInput(GuiScreenEvent.MouseInputEvent.Pre event) {
        if (!(event.getGui() instanceof GuiPlayerExpanded)) return;
        if (!ExtraSlotsToggle.isVisible()) return;
        if (renderedSlots.isEmpty()) return;

        // Zero for mouse events that are not wheel movement, which are ignored.
        int dWheel = Mouse.getEventDWheel();
        if (dWheel == 0) return;

        Minecraft mc = Minecraft.func_71410_x();
        ScaledResolution sr = new ScaledResolution(mc);
        // Converts raw display pixels to scaled GUI coordinates. LWJGL's y grows upward, so it is
        // flipped: with a scaled height of 480, raw y 0 maps to 479.
        int mouseX = Mouse.getEventX() * sr.func_78326_a() / mc.field_71443_c;
        int mouseY = sr.func_78328_b() - Mouse.getEventY() * sr.func_78328_b() / mc.field_71440_d - 1;

        // Inclusive test against the padded bounds from the last background pass; wheel movement
        // outside the panel is left alone.
        if (mouseX < panelMinX || mouseX > panelMaxX || mouseY < panelMinY || mouseY > panelMaxY) return;

        // Wheel up lowers the offset to a floor of 0. Wheel down raises it with no ceiling here,
        // and the next draw clamps it. The event is not cancelled, so the screen's own mouse
        // handling still runs.
        if (dWheel > 0) {
            scrollOffset = Math.max(0, scrollOffset - 1);
        } else {
            scrollOffset++;
        }
    }

    private static String getLocalizedTypeName(BaubleType type) {
        // Builds the key from the enum name, for example RING gives "torbezo.slot.ring".
        String key = "torbezo.slot." + type.name().toLowerCase();
        return translate(key);
    }

    /**
     * Draws the 18x18 texture in white. If anything throws, it draws a flat gray square with light
     * top-left and dark bottom-right edges instead. The finally block resets the colour and pops
     * the matrix either way.
     */
    private static void drawSlotBg(Gui gui, int x, int y) {
        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179098_w();
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(SLOT_TEXTURE);
            gui.func_73729_b(x, y, 0, 0, SLOT_SIZE, SLOT_SIZE);
        } catch (Throwable t) {
            Gui.func_73734_a(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF3D3D3D);
            Gui.func_73734_a(x, y, x + SLOT_SIZE, y + 1, 0xFF4A4A4A);
            Gui.func_73734_a(x, y, x + 1, y + SLOT_SIZE, 0xFF4A4A4A);
            Gui.func_73734_a(x, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF1A1A1A);
            Gui.func_73734_a(x + SLOT_SIZE - 1, y, x + SLOT_SIZE, y + SLOT_SIZE, 0xFF1A1A1A);
        } finally {
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * Must match the atlas images, a 128x16 sheet holding one row of 16x16 icons.
     */
    private static final float ATLAS_WIDTH = 128.0f;
    private static final float ATLAS_HEIGHT = 16.0f;
    private static final float ICON_SIZE = 16.0f;

    /**
     * Uses standard alpha blending at 0.7 alpha so the icon looks faded, and draws the whole
     * texture as a 16x16 image. Errors are dropped, and blending and colour are always reset.
     */
    private static void drawSingleIcon(ResourceLocation tex, int x, int y) {
        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179098_w();
            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(tex);
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 0.7f);
            Gui.func_146110_a(x, y, 0, 0, 16, 16, 16, 16);
        } catch (Throwable t) {
        } finally {
            GlStateManager.func_179084_k();
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
            GlStateManager.func_179121_F();
        }
    }

    /**
     * The "default" theme draws the per-type texture; any other theme draws a column from the
     * chosen atlas.
     */
    private static void drawIcon(BaubleType type, int x, int y) {
        String theme = ExtraBaublesConfig.iconTheme;
        if ("default".equalsIgnoreCase(theme)) {
            ResourceLocation tex = ICON.get(type);
            if (tex == null) return;
            drawSingleIcon(tex, x, y);
        } else {
            ResourceLocation atlas = ATLAS.get(theme.toLowerCase());
            if (atlas == null) atlas = ATLAS.get("golden_alt");
            if (atlas == null) return;
            drawAtlasIcon(atlas, getIconIndex(type), x, y);
        }
    }

    /**
     * Column index in the atlas, in the same type order as ICON; any other type uses column 0.
     */
    private static int getIconIndex(BaubleType type) {
        switch (type) {
            case AMULET:  return 0;
            case RING:    return 1;
            case BELT:    return 2;
            case HEAD:    return 3;
            case BODY:    return 4;
            case CHARM:   return 5;
            case TRINKET: return 6;
            default:      return 0;
        }
    }

    private static void drawAtlasIcon(ResourceLocation atlas, int index, int x, int y) {
        GlStateManager.func_179094_E();
        try {
            GlStateManager.func_179098_w();
            GlStateManager.func_179147_l();
            GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(atlas);
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 0.7f);

            // Only u moves because the atlas is a single row. TRINKET, index 6, reads from u = 96,
            // the seventh 16 px column.
            float u = index * ICON_SIZE;
            float v = 0;

            Gui.func_146110_a(x, y, u, v, 16, 16, ATLAS_WIDTH, ATLAS_HEIGHT);
        } catch (Throwable t) {
        } finally {
            GlStateManager.func_179084_k();
            GlStateManager.func_179131_c(1.0f, 1.0f, 1.0f, 1.0f);
            GlStateManager.func_179121_F();
        }
    }
}

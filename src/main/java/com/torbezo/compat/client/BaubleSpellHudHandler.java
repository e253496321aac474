/*
 * Draws the ebwizardry spell HUD and handles sneak-scroll spell switching for a spell-casting item
 * worn in a Baubles slot, but only while neither hand holds such an item. Both event handlers
 * locate that item through findWandBauble and test items through isSpellCastingItem. Each feature
 * resolves its ebwizardry methods lazily on its first event, sets its initialized flag before the
 * lookup so a failure is not retried, and then checks the cached Method before acting. Scrolling
 * changes the selection on the client first, then sends PacketBaubleSpellCycle with +1 or -1 to
 * the server.
 */
package com.torbezo.compat.client;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.torbezo.accessorybox.unlock.ModNetworkHandler;
import com.torbezo.compat.ArmorBaubleConfig;
import com.torbezo.compat.BaubleUseRegistry;
import com.torbezo.compat.PacketBaubleSpellCycle;

import java.lang.reflect.Method;

import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.client.event.MouseEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.fml.client.FMLClientHandler;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-side HUD handler for bauble spell casting items.
 *
 * Renders the ebwizardry spell HUD and handles spell cycling when a wand is held
 * in a Baubles slot and no spell casting item is in either hand.
 *
 * Uses reflection to access ebwizardry's GuiSpellDisplay.
 */
@SideOnly(Side.CLIENT)
public class BaubleSpellHudHandler {

    /**
     * Set before the lookup in initHud, so an absent ebwizardry costs one attempt, after which
     * hudAvailable stays false and onRenderOverlay returns early.
     */
    private static boolean hudInitialized = false;
    private static boolean hudAvailable = false;

    /**
     * Both methods are static and are invoked with a null receiver.
     */
    private static Method renderSpellHUD;
    private static Method renderChargeMeter;

    private static void initHud() {
        hudInitialized = true;
        try {
            Class<?> cls = Class.forName("electroblob.wizardry.client.gui.GuiSpellDisplay");
            renderSpellHUD = cls.getDeclaredMethod(
                    "renderSpellHUD", EntityPlayer.class, ItemStack.class,
                    boolean.class, int.class, int.class, float.class, boolean.class);
            renderSpellHUD.setAccessible(true);

            renderChargeMeter = cls.getDeclaredMethod(
                    "renderChargeMeter", EntityPlayer.class, ItemStack.class,
                    int.class, int.class, float.class);
            renderChargeMeter.setAccessible(true);

            // Reached only when both methods resolve, so the render calls never see a null Method.
            hudAvailable = true;
            System.out.println("[BaubleHUD] ebwizardry GuiSpellDisplay reflection initialized");
        } catch (Throwable e) {
            System.err.println("[BaubleHUD] ebwizardry not found, HUD disabled: " + e.getMessage());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (!hudInitialized) {
            initHud();
        }
        if (!hudAvailable) return;

        Minecraft mc = FMLClientHandler.instance().getClient();
        if (mc == null) return;
        EntityPlayer player = mc.field_71439_g;
        if (player == null || player.func_175149_v()) return;

        // If player already has a native spell item in hand, skip
        if (isSpellCastingItem(player.func_184614_ca())
                || isSpellCastingItem(player.func_184592_cb())) {
            return;
        }

        // Find the spell-casting bauble
        ItemStack wand = findWandBauble(player);
        // In-hand items are checked first, so the bauble HUD is drawn only when nothing in hand
        // qualifies, and a null here means no qualifying bauble.
        if (wand == null) return;

        // The event's scaled width and height are passed unchanged to both render methods.
        int width = event.getResolution().func_78326_a();
        int height = event.getResolution().func_78328_b();

        try {
            // CROSSHAIRS draws the charge meter, while HOTBAR and TEXT both call renderSpellHUD
            // and differ only in the final boolean, false then true. Other element types draw
            // nothing.
            switch (event.getType()) {
                case CROSSHAIRS:
                    renderChargeMeter.invoke(null, player, wand, width, height, event.getPartialTicks());
                    break;
                case HOTBAR:
                    renderSpellHUD.invoke(null, player, wand, true, width, height, event.getPartialTicks(), false);
                    break;
                case TEXT:
                    renderSpellHUD.invoke(null, player, wand, true, width, height, event.getPartialTicks(), true);
                    break;
                default:
                    break;
            }
        } catch (Throwable ignored) {
            // Don't crash rendering
        }
    }

    // ==================== Spell Cycling ====================

    private static boolean cycleInitialized = false;
    /**
     * Filled by initCycle, and a null wandHelperSelectNext tells onMouseEvent the WandHelper
     * lookup failed, so scrolling is left alone.
     */
    private static Method wandHelperSelectNext;
    private static Method wandHelperSelectPrev;
    /**
     * Shared with isSpellCastingItem, which loads it on its own if initCycle has not run or failed
     * before reaching it.
     */
    private static Class<?> iSpellCastingItemClass;

    // GuiSpellDisplay.playSpellSwitchAnimation(boolean), may stay null
    private static Method playSpellSwitchAnimation;

    private static void initCycle() {
        // Marked first so the lookups run once, and any lookup that throws leaves itself and every
        // later field null, so playSpellSwitchAnimation can be null while both selectors are set.
        cycleInitialized = true;
        try {
            Class<?> wandHelper = Class.forName("electroblob.wizardry.util.WandHelper");
            wandHelperSelectNext = wandHelper.getDeclaredMethod("selectNextSpell", ItemStack.class);
            wandHelperSelectNext.setAccessible(true);
            wandHelperSelectPrev = wandHelper.getDeclaredMethod("selectPreviousSpell", ItemStack.class);
            wandHelperSelectPrev.setAccessible(true);
            iSpellCastingItemClass = Class.forName("electroblob.wizardry.item.ISpellCastingItem");

            // Reflect GuiSpellDisplay.playSpellSwitchAnimation(boolean spellIndexIncreased)
            Class<?> guiSpellDisplay = Class.forName("electroblob.wizardry.client.gui.GuiSpellDisplay");
            playSpellSwitchAnimation = guiSpellDisplay.getDeclaredMethod(
                    "playSpellSwitchAnimation", boolean.class);
            playSpellSwitchAnimation.setAccessible(true);
        } catch (Throwable e) {
            System.err.println("[BaubleHUD] Spell cycle reflection failed: " + e.getMessage());
        }
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public static void onMouseEvent(MouseEvent event) {
        if (!cycleInitialized) initCycle();
        if (wandHelperSelectNext == null) return;

        Minecraft mc = FMLClientHandler.instance().getClient();
        if (mc == null) return;
        EntityPlayer player = mc.field_71439_g;
        if (player == null) return;

        // Must be in-game (not in a GUI)
        if (!mc.field_71415_G) return;

        // Don't interfere if player has a native spell item in hand
        if (isSpellCastingItem(player.func_184614_ca())
                || isSpellCastingItem(player.func_184592_cb())) {
            return;
        }

        // Only act on scroll when sneaking
        int dWheel = event.getDwheel();
        // A zero delta is not a scroll, and unless func_70093_af() is true the scroll is left to
        // vanilla.
        if (dWheel == 0) return;
        if (!player.func_70093_af()) return;

        // Check Wizardry settings: shiftScrolling + reverseScrollDirection
        try {
            // Settings are re-read by reflection on every scroll: a false shiftScrolling returns
            // before cancelling, and reverseScrollDirection flips the sign, e.g. a delta of 120
            // becomes -120 and selects the previous spell. If reading fails, the delta is used as
            // is.
            Class<?> wizardry = Class.forName("electroblob.wizardry.Wizardry");
            Object settings = wizardry.getDeclaredField("settings").get(null);
            boolean shiftScrolling = settings.getClass()
                    .getDeclaredField("shiftScrolling").getBoolean(settings);
            if (!shiftScrolling) return;
            boolean reverseDirection = settings.getClass()
                    .getDeclaredField("reverseScrollDirection").getBoolean(settings);
            if (reverseDirection) dWheel = -dWheel;
        } catch (Throwable ignored) {
            // If we can't read settings, continue with default behavior
        }

        // Find spell-casting bauble
        ItemStack wand = findWandBauble(player);
        // The event is cancelled only once a wand is found, so sneak-scrolling without one still
        // reaches vanilla.
        if (wand == null) return;

        // We're handling this scroll — cancel so vanilla doesn't also process it
        event.setCanceled(true);

        // A positive delta means next spell, and this one direction drives the selection, the
        // animation and the packet's +1 or -1.
        boolean next = dWheel > 0;

        // Select the next/previous spell on the wand
        try {
            // The selection is changed on the client's own stack, and errors are swallowed so the
            // animation, sound and packet still follow.
            if (next) {
                wandHelperSelectNext.invoke(null, wand);
            } else {
                wandHelperSelectPrev.invoke(null, wand);
            }
        } catch (Throwable ignored) {}

        // Play the directional transition animation and the switch sound
        try {
            // May be null when its lookup failed, in which case only the sound is attempted.
            if (playSpellSwitchAnimation != null) {
                playSpellSwitchAnimation.invoke(null, next);
            }

            // Builds a sound for ITEM_WAND_SWITCH_SPELL through the reflected func_184371_a with
            // 1.0F and plays it via func_147118_V(), and any failure here skips only the sound.
            Class<?> wizardrySounds = Class.forName("electroblob.wizardry.registry.WizardrySounds");
            Object switchSound = wizardrySounds.getDeclaredField("ITEM_WAND_SWITCH_SPELL").get(null);
            Class<?> positionedSoundRecord = Class.forName("net.minecraft.client.audio.PositionedSoundRecord");
            Method getMasterRecord = positionedSoundRecord.getDeclaredMethod(
                    "func_184371_a", SoundEvent.class, float.class);
            Object sound = getMasterRecord.invoke(null, switchSound, 1.0F);
            FMLClientHandler.instance().getClient().func_147118_V().func_147682_a(
                    (ISound) sound);
        } catch (Throwable ignored) {}

        // Send packet to server for server-side sync
        ModNetworkHandler.INSTANCE.sendToServer(
                new PacketBaubleSpellCycle(next ? 1 : -1));
    }

    /**
     * Find the active bauble, or a Baubles slot holding a weapon bauble that is an ISpellCastingItem.
     */
    private static ItemStack findWandBauble(EntityPlayer player) {
        // A bauble registered as active takes precedence when it is an ISpellCastingItem.
        ItemStack active = BaubleUseRegistry.getActiveBauble(player);
        // A registered active bauble wins only if it is itself a spell casting item. Otherwise the
        // slots are scanned in index order and the first stack passing both isWeaponBauble and
        // isSpellCastingItem is returned, or null if none does.
        if (active != null && isSpellCastingItem(active)) return active;
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        // A missing Baubles handler is treated the same as finding no wand.
        if (handler == null) return null;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.func_190926_b()
                    && ArmorBaubleConfig.isWeaponBauble(stack)
                    && isSpellCastingItem(stack)) {
                return stack;
            }
        }
        return null;
    }

    /**
     * Check if an ItemStack is an ebwizardry ISpellCastingItem.
     */
    private static boolean isSpellCastingItem(ItemStack stack) {
        // Stacks where func_190926_b() is true never count, and the class lookup is skipped for
        // them.
        if (stack.func_190926_b()) return false;
        try {
            // Loaded lazily so this works even before initCycle runs, and while the class cannot
            // be found the load is retried on each call and every stack counts as non-casting.
            if (iSpellCastingItemClass == null) {
                iSpellCastingItemClass = Class.forName("electroblob.wizardry.item.ISpellCastingItem");
            }
            // Tests the stack's item from func_77973_b() against the interface, not the stack
            // itself.
            return iSpellCastingItemClass.isInstance(stack.func_77973_b());
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

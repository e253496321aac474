package com.torbezo.accessorybox.client;

import baubles.client.gui.GuiPlayerExpanded;

import net.minecraft.client.gui.GuiButton;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Adds the show/hide button for the extra slots to the expanded Baubles inventory, at the panel's corner.
 */
public class ExtraSlotsToggleButtonHandler {

    /** Far from the ids the inventory screens use for their own buttons. */
    public static final int BUTTON_ID = 0x70b;

    @SubscribeEvent
    public static void onInitGui(GuiScreenEvent.InitGuiEvent.Post event) {
        if (!(event.getGui() instanceof GuiPlayerExpanded)) return;
        int guiLeft = (event.getGui().field_146294_l - 176) / 2;
        int guiTop = (event.getGui().field_146295_m - 166) / 2;
        event.getButtonList().add(new GuiButton(BUTTON_ID, guiLeft - 24, guiTop - 24, 20, 20, label()));
    }

    @SubscribeEvent
    public static void onButton(GuiScreenEvent.ActionPerformedEvent.Post event) {
        if (!(event.getGui() instanceof GuiPlayerExpanded) || event.getButton().field_146127_k != BUTTON_ID) return;
        ExtraSlotsToggle.toggle();
        event.getButton().field_146126_j = label();
    }

    private static String label() {
        return ExtraSlotsToggle.isVisible() ? "-" : "+";
    }
}

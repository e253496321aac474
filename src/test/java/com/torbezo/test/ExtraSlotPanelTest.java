package com.torbezo.test;

import static org.junit.Assert.assertEquals;

import baubles.client.gui.GuiPlayerExpanded;

import java.util.Arrays;

import net.minecraft.client.renderer.RenderLog;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.event.ConfigChangedEvent;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J15: the panel lists the unlocked extra slots amulet to trinket, LEFT or TOP, each real slot under its background. */
@RunWith(LaunchRunner.class)
public class ExtraSlotPanelTest {

    @Test
    public void panelListsUnlockedSlotsWhereTheRealSlotsSit() throws Exception {
        TestGame.start();
        GuiPlayerExpanded gui = Panel.open();
        Panel.draw(0, 0);
        // 854x480 at scale 2: guiLeft 125, guiTop 37. The default rules lock 8, 10, 12, 14, 16, 18, 19, 20.
        assertEquals(Arrays.asList("7@97,42", "9@97,62", "11@97,82", "13@97,102", "15@97,122", "17@97,142"),
                Panel.slots(gui));
        assertEquals(6, Panel.extraSlotsDrawn(gui));
        // Golden_alt atlas icon of each type on the empty slots, one row of 16 px icons.
        assertEquals(Arrays.asList("0@98,43", "16@98,63", "32@98,83", "48@98,103", "64@98,123", "80@98,143"),
                Panel.blits("atlas_golden_alt.png"));
        // Segmented background: 24 px wide, 20 px a slot plus 4.
        assertEquals(Arrays.toString(new int[]{94, 40, 118, 164, 0xCC2D2D2D}), Arrays.toString(RenderLog.rects.get(0)));

        // The user switches to TOP and types a theme that does not exist: the default theme's atlas is used.
        TestGame.writeConfig("S:\"Panel Position\"=TOP", "S:\"Icon Theme\"=fancy");
        MinecraftForge.EVENT_BUS.post(new ConfigChangedEvent.OnConfigChangedEvent("torbezo", null, true, false));
        gui = Panel.open();
        Panel.draw(0, 0);
        assertEquals(Arrays.asList("7@130,9", "9@150,9", "11@170,9", "13@190,9", "15@210,9", "17@230,9"), Panel.slots(gui));
        assertEquals(6, Panel.extraSlotsDrawn(gui));
        assertEquals(Arrays.asList("0@131,10", "16@151,10", "32@171,10", "48@191,10", "64@211,10", "80@231,10"),
                Panel.blits("atlas_golden_alt.png"));
    }
}

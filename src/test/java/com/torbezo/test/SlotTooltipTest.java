package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.RenderLog;
import net.minecraft.launchwrapper.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J16: hovering an extra slot of the panel shows its type, Empty/Equipped and its slot number; the type name comes
 * from the lang files, here one added after the mod's that renames the ring slot.
 */
@RunWith(LaunchRunner.class)
public class SlotTooltipTest {

    @Test
    public void hoverShowsTypeStateAndSlotNumber() throws Exception {
        File lang = new File("pack/assets/torbezo/lang/en_us.lang");
        lang.getParentFile().mkdirs();
        Files.write(lang.toPath(), "torbezo.slot.ring=§bRing Bauble Slot\n".getBytes(StandardCharsets.UTF_8));
        Launch.classLoader.addURL(new File("pack").toURI().toURL());
        TestGame.start();
        Panel.open();
        Panel.draw(0, 0);
        assertTrue(RenderLog.tooltips.isEmpty());

        Panel.draw(97 + 17, 42);  // slot 7's corners: 97..114 x 42..59
        assertEquals(Arrays.asList(Arrays.asList("§6Amulet Slot", "§7Empty", "§8Slot #7")), RenderLog.tooltips);

        BaublesApi.getBaublesHandler(Main.clientPlayer).setStackInSlot(9, TestGame.bauble(BaubleType.RING));
        Panel.draw(0, 0);  // the panel rereads the slots each frame
        Panel.draw(100, 62 + 5);
        assertEquals(Arrays.asList(Arrays.asList("§bRing Bauble Slot", "§aEquipped", "§8Slot #9")), RenderLog.tooltips);

        Panel.draw(97 + 18, 42);  // one past the right edge
        assertTrue(RenderLog.tooltips.isEmpty());
    }
}

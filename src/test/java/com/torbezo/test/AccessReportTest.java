/*
 * Loads another mod's class through the launch class loader so the transformer hands it to the
 * access scanner. It then loads the mods and checks that the written report lists that class's
 * constant slot read in its PROJECT section.
 */
package com.torbezo.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.minecraft.client.main.Main;
import net.minecraft.launchwrapper.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J28: classes loaded through the transformer are scanned; init writes the report. */
@RunWith(LaunchRunner.class)
public class AccessReportTest {

    @Test
    public void initReportsConstantSlotReadOfAnotherMod() throws Exception {
        Class.forName("othermod.RingReader", true, Launch.classLoader);
        Main.loadMods(TestGame.MOD);
        File report = new File("logs/bauble_access_report.txt");
        assertTrue(report.isFile());
        String text = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        int project = text.indexOf("═══ [PROJECT]");
        assertTrue(text, project >= 0);
        // The section runs from its heading to the first blank line, so the checks cannot match
        // entries of later sections.
        String section = text.substring(project, text.indexOf("\n\n", project));
        assertTrue(section, section.contains("othermod.RingReader") && section.contains(".firstRing"));
        assertTrue(section, section.contains("getStackInSlot([1])"));
    }
}

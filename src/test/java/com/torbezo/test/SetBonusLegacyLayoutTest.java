package com.torbezo.test;

import static org.junit.Assert.assertEquals;

import baubles.api.BaublesApi;
import com.fantasticsource.mctools.items.ItemFilter;
import com.fantasticsource.setbonus.common.bonusrequirements.setrequirement.SlotData;

import java.io.File;
import java.util.ArrayList;

import javax.tools.ToolProvider;

import net.minecraft.entity.player.EntityPlayerMP;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J27, SetBonus's older layout (SlotData.involvedItems, a list of ItemFilter): the SlotData from test data replaces the
 * newer stand-in on the launch class path, and its patched equipped finds the set item worn in a bauble slot.
 */
@RunWith(SetBonusLegacyLayoutTest.LegacyLayoutRunner.class)
public class SetBonusLegacyLayoutTest {

    @Test
    public void legacyLayoutFindsSetItemInBaubleSlot() throws Exception {
        EntityPlayerMP player = TestGame.start();
        BaublesApi.getBaublesHandler(player).setStackInSlot(12, TestGame.stack("minecraft:diamond_chestplate"));
        SlotData data = SlotData.class.getConstructor(ItemFilter[].class)
                .newInstance((Object) new ItemFilter[]{new ItemFilter("minecraft:diamond_chestplate")});

        assertEquals(Integer.MIN_VALUE + 1 + 12, data.equipped(player, new ArrayList<Integer>(), false, false));
    }

    /** Compiles the older SlotData from test data and puts it first on the class path the launch class loader reads. */
    public static class LegacyLayoutRunner extends LaunchRunner {

        public LegacyLayoutRunner(Class<?> testClass) throws Exception {
            super(withLegacySlotData(testClass));
        }

        private static Class<?> withLegacySlotData(Class<?> testClass) throws Exception {
            String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            File classes = new File("setbonus-legacy");
            classes.mkdirs();
            File source = new File(testClass.getResource("/setbonus-legacy/SlotData.java").toURI());
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "--release", "8", "-cp", classPath,
                    "-d", classes.getPath(), source.getPath()) != 0) {
                throw new IllegalStateException("cannot compile " + source);
            }
            System.setProperty("surefire.test.class.path", classes.getAbsolutePath() + File.pathSeparator + classPath);
            return testClass;
        }
    }
}

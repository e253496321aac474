/*
 * Runs under the launch class loader and checks that the coremod's transformer is among that
 * loader's transformers. It also checks that each listed mixin left a @MixinMerged mark on its
 * target. For each pair it loads the target, collects the mixin names from the annotations on its
 * declared methods, and expects the mixin's full name among them.
 */
package com.torbezo.test;

import static org.junit.Assert.assertTrue;

import com.torbezo.core.torbezoTransformer;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.launchwrapper.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** J1: the coremod's transformer is registered and every mixin of both configs applies to its target. */
@RunWith(LaunchRunner.class)
public class CoremodTest {

    /**
     * Each row pairs a mixin's simple name with its target's binary class name. A mixin is only
     * detected if it merged at least one method declared on that target.
     */
    private static final String[][] MIXINS = {
        {"MixinArmorBauble", "net.minecraft.entity.EntityLivingBase"},
        {"MixinEntityLivingBaseArmorTracking", "net.minecraft.entity.EntityLivingBase"},
        {"MixinEntityLivingBaseBaubleUse", "net.minecraft.entity.EntityLivingBase"},
        {"MixinPlayerArmorDamage", "net.minecraft.entity.player.EntityPlayer"},
        {"MixinInventoryEffectRenderer", "net.minecraft.client.renderer.InventoryEffectRenderer"},
        {"MixinPotionHud", "net.minecraftforge.client.GuiIngameForge"},
        {"MixinBaublesContainer", "baubles.api.cap.BaublesContainer"},
        {"MixinBaubleType", "baubles.api.BaubleType"},
        {"MixinContainerPlayerExpandedFix", "baubles.common.container.ContainerPlayerExpanded"},
        {"MixinContainerPlayerExpandedSlots", "baubles.common.container.ContainerPlayerExpanded"},
    };

    @Test
    public void transformerRegisteredAndEveryMixinApplied() throws Exception {
        assertTrue(Launch.classLoader.getTransformers().stream().anyMatch(t -> t instanceof torbezoTransformer));
        for (String[] mixin : MIXINS) {
            Set<String> merged = new HashSet<>();
            // Loading through Launch.classLoader with initialization yields the class as that
            // loader defined it, which is the one the mixins are applied to.
            for (Method method : Class.forName(mixin[1], true, Launch.classLoader).getDeclaredMethods()) {
                MixinMerged mark = method.getAnnotation(MixinMerged.class);
                if (mark != null) merged.add(mark.mixin());
            }
            // The annotation stores the mixin's full name, hence the package prefix.
            assertTrue(mixin[0] + " not applied to " + mixin[1], merged.contains("com.torbezo.mixin." + mixin[0]));
        }
    }
}

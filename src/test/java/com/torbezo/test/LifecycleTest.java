package com.torbezo.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import net.minecraft.client.main.Main;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;

/** J2: preInit loads the configs and registers every handler and the key; the server gets both commands. */
@RunWith(LaunchRunner.class)
public class LifecycleTest {

    @Test
    public void lifecycleLoadsConfigsRegistersHandlersAndCommands() throws Exception {
        Main.loadMods("com.torbezo.accessorybox.TorbeZoMod");
        assertTrue(new File("config/torbezo/extra_baubles.cfg").isFile());
        assertTrue(new File("config/torbezo/armor_baubles.json").isFile());

        Field handlers = MinecraftForge.EVENT_BUS.getClass().getDeclaredField("handlers");
        handlers.setAccessible(true);
        String registered = handlers.get(MinecraftForge.EVENT_BUS).toString();
        for (String handler : new String[]{"BaubleIllegalFixer", "ExtraBaublesConfig$EventHandler", "UnlockEventHandler",
                "RuleChecker", "RuleEventListener", "ItemConsumeListener", "ArmorBaubleCapProvider", "ArmorBaubleTickHandler",
                "ExtraSlotsToggleButtonHandler", "UnlockableSlotGuiRenderer", "BaubleUseKeybind", "BaubleSpellHudHandler"}) {
            assertTrue(handler + " not registered", registered.contains("com.torbezo.") && registered.contains(handler + " "));
        }
        assertTrue(ClientRegistry.keyBindings.stream().anyMatch(k -> "key.torbezo.bauble_use".equals(k.func_151464_g())));

        Main.startServer();
        assertTrue(Main.server.func_71187_D().getCommands().keySet().containsAll(Arrays.asList("unlockslot", "unlockdebug")));
    }
}

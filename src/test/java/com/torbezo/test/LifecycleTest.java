/*
 * Runs the mod's lifecycle in-process and checks its results. Config files must appear, named
 * handlers must sit in the Forge bus's handler map, the key binding must be registered, and after
 * server start both commands must exist. The second test starts a child JVM with the launch
 * command. It collects all of the child's output and expects exit code 0 and each listed log line.
 */
package com.torbezo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.client.main.Main;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * J2: preInit loads the configs and registers every handler and the key; the server gets both commands. The README
 * start (Launch.main with the coremod, the @Mod class and a chat command) runs in its own JVM to the server's stop.
 */
@RunWith(LaunchRunner.class)
public class LifecycleTest {

    @Test
    public void lifecycleLoadsConfigsRegistersHandlersAndCommands() throws Exception {
        // Loading the mod class runs its lifecycle; that is what writes the config files checked
        // next.
        Main.loadMods("com.torbezo.accessorybox.TorbeZoMod");
        assertTrue(new File("config/torbezo/extra_baubles.cfg").isFile());
        assertTrue(new File("config/torbezo/armor_baubles.json").isFile());

        // The bus keeps its handlers in a private field, so it is read by reflection and searched
        // through its string form.
        Field handlers = MinecraftForge.EVENT_BUS.getClass().getDeclaredField("handlers");
        handlers.setAccessible(true);
        String registered = handlers.get(MinecraftForge.EVENT_BUS).toString();
        for (String handler : new String[]{"BaubleIllegalFixer", "ExtraBaublesConfig$EventHandler", "UnlockEventHandler",
                "RuleChecker", "RuleEventListener", "ItemConsumeListener", "ArmorBaubleCapProvider", "ArmorBaubleTickHandler",
                "ExtraSlotsToggleButtonHandler", "UnlockableSlotGuiRenderer", "BaubleUseKeybind", "BaubleSpellHudHandler"}) {
            // The trailing space rejects a longer name that merely starts with the listed one. The
            // "com.torbezo." check applies to the whole string, not to each handler.
            assertTrue(handler + " not registered", registered.contains("com.torbezo.") && registered.contains(handler + " "));
        }
        assertTrue(ClientRegistry.keyBindings.stream().anyMatch(k -> "key.torbezo.bauble_use".equals(k.func_151464_g())));

        // The command set exists only after the server has started.
        Main.startServer();
        assertTrue(Main.server.func_71187_D().getCommands().keySet().containsAll(Arrays.asList("unlockslot", "unlockdebug")));
    }

    @Test
    public void readmeStartRunsToServerStop() throws Exception {
        File dir = new File("start");
        // Old contents are removed so the child starts from fresh folders.
        LaunchRunner.delete(dir);
        dir.mkdirs();
        // The child reuses this test's classpath, preferring surefire's property and falling back
        // to java.class.path. Its working directory is "start".
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "net.minecraft.launchwrapper.Launch", "com.torbezo.core.torbezoMixinPlugin", TestGame.MOD, "/unlockdebug")
                .directory(dir).redirectErrorStream(true).start();
        // The output is read to the end before waitFor, so the child never blocks on a full output
        // pipe.
        String out = new String(ByteStreams.toByteArray(start.getInputStream()), StandardCharsets.UTF_8);
        // Passing the output as the message shows the child's log when the exit code is not 0.
        assertEquals(out, 0, start.waitFor());
        for (String line : new String[]{"[torbezo] ========== PreInit Done", "[torbezo] ========== Init Done",
                "[torbezo] Commands registered: /unlockslot, /unlockdebug", "[host] Player runs /unlockdebug",
                "[Chat] Locked slots: 8 (AMULET:1)", "[host] Player left the game\n[host] Server stopped"}) {
            // The last expected entry spans two lines, so "Player left the game" must come
            // directly before "Server stopped".
            assertTrue(out, out.contains(line));
        }
    }
}

// Stand-in for LaunchWrapper's Launch: boots the launch class loader, the coremod and Mixin as FML would, then
// starts the host game (net.minecraft.client.main.Main) through the loader.
// Usage: Launch [coremod plugin class] [@Mod class] [chat commands the player runs...]
package net.minecraft.launchwrapper;

import fermiumbooter.FermiumRegistryAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.EnvironmentStateTweaker;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Launch {
    public static LaunchClassLoader classLoader;
    public static Map<String, Object> blackboard;
    private static boolean booted;

    public static void main(String[] args) throws Exception {
        boot(args.length > 0 ? args[0] : "com.torbezo.core.torbezoMixinPlugin");
        String[] gameArgs = args.length > 1 ? Arrays.copyOfRange(args, 1, args.length)
                : new String[]{"com.torbezo.accessorybox.TorbeZoMod"};
        Class.forName("net.minecraft.client.main.Main", true, classLoader)
                .getMethod("main", String[].class).invoke(null, (Object) gameArgs);
    }

    /** Runs once per JVM: the loader, the coremod and its transformer, then Mixin with the queued configs. */
    public static synchronized void boot(String coremod) throws Exception {
        if (booted) return;
        booted = true;
        blackboard = new HashMap<>();
        // Nothing here runs the tweakers named in this list, which the real launcher does.
        blackboard.put("TweakClasses", new ArrayList<String>());
        classLoader = new LaunchClassLoader(LaunchClassLoader.classPath());
        classLoader.addClassLoaderExclusion("net.minecraftforge.fml.relauncher.");
        classLoader.addClassLoaderExclusion("fermiumbooter.");
        classLoader.addClassLoaderExclusion("org.objectweb.asm.");
        Thread.currentThread().setContextClassLoader(classLoader);

        Class<?> pluginClass = Class.forName(coremod, true, classLoader);
        IFMLLoadingPlugin.TransformerExclusions exclusions = pluginClass.getAnnotation(IFMLLoadingPlugin.TransformerExclusions.class);
        if (exclusions != null) {
            for (String exclusion : exclusions.value()) classLoader.addTransformerExclusion(exclusion);
        }
        IFMLLoadingPlugin plugin = (IFMLLoadingPlugin) pluginClass.newInstance();
        plugin.injectData(new HashMap<>());
        if (plugin.getASMTransformerClass() != null) {
            for (String transformer : plugin.getASMTransformerClass()) classLoader.registerTransformer(transformer);
        }

        String threadName = Thread.currentThread().getName();
        Thread.currentThread().setName("main");
        try {
            launch();
        } finally {
            Thread.currentThread().setName(threadName);
        }
    }

    private static void launch() {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : FermiumRegistryAPI.getMixins(false)) Mixins.addConfiguration(config);
        // Drives Mixin's environment tweaker by hand, in the real launcher's order: inject first,
        // then arguments.
        EnvironmentStateTweaker tweaker = new EnvironmentStateTweaker();
        tweaker.injectIntoClassLoader(classLoader);
        tweaker.getLaunchArguments();
        for (String config : FermiumRegistryAPI.getMixins(true)) Mixins.addConfiguration(config);
    }
}

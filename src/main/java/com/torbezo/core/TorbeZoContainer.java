/*
 * Registers a mod container with metadata built in code and drives the mod's startup from FML
 * lifecycle events. registerBus subscribes this object to the loader's Guava bus, so preInit, init
 * and serverStarting run as those lifecycle phases arrive. preInit runs the first setup phase for
 * extra slots and unlockable slots, then registers the handler classes on the Forge bus, adding
 * client handlers only when the launch side is the client. init runs the second setup phase, and
 * serverStarting adds two commands. getSource finds the resource root by trying the classpath
 * asset folder first, then a resources directory beside the compiled classes, then the class
 * location itself.
 */
package com.torbezo.core;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.torbezo.accessorybox.BaubleIllegalFixer;
import com.torbezo.accessorybox.ExtraBaublesConfig;
import com.torbezo.accessorybox.ExtraSlotsInit;
import com.torbezo.accessorybox.client.ExtraSlotsToggleButtonHandler;
import com.torbezo.accessorybox.unlock.UnlockEventHandler;
import com.torbezo.accessorybox.unlock.UnlockableSlotGuiRenderer;
import com.torbezo.accessorybox.unlock.UnlockableSlotsInit;
import com.torbezo.accessorybox.unlock.commands.UnlockDebugCommand;
import com.torbezo.accessorybox.unlock.commands.UnlockSlotCommand;
import com.torbezo.accessorybox.unlock.rules.ItemConsumeListener;
import com.torbezo.accessorybox.unlock.rules.RuleChecker;
import com.torbezo.accessorybox.unlock.rules.RuleEventListener;

import java.io.File;
import java.net.URL;
import java.util.Arrays;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.ModMetadata;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.FMLLaunchHandler;
import net.minecraftforge.fml.relauncher.Side;

public class TorbeZoContainer extends DummyModContainer {
    
    /**
     * Fills the metadata object that the superclass holds. getSource reads modId back from it, so
     * these fields must be set before any other method runs.
     */
    public TorbeZoContainer() {
        super(new ModMetadata());
        ModMetadata meta = getMetadata();
        meta.modId = "torbezo";
        meta.name = "Unlockable Baubles";
        meta.version = "1.0.0";
        meta.description = "Extra bauble slots with unlock system";
        meta.authorList = Arrays.asList("torbezo");
    }
    
    @Override
    public File getSource() {
        // Returns the directory treated as this container's source, or null when the second lookup
        // throws.
        String modId = getMetadata().modId;
        try {
            // This path works only when the asset folder resolves to a file: URL. Inside a jar,
            // the URI is not hierarchical, so new File throws, the catch prints the error, and the
            // second lookup runs.
            URL url = getClass().getClassLoader().getResource("assets/" + modId);
            if (url != null) {
                File assetDir = new File(url.toURI());
                // Climbs two levels from the asset folder to the resource root. For example,
                // .../main/assets/torbezo becomes .../main.
                File root = assetDir.getParentFile().getParentFile();
                System.out.println("[" + modId + "] Resource source (classloader): " + root.getAbsolutePath());
                return root;
            }
        } catch (Exception e) {
            System.err.println("[" + modId + "] classloader lookup failed: " + e.getMessage());
        }
        try {
            java.net.URL classUrl = getClass().getProtectionDomain().getCodeSource().getLocation();
            File classDir = new File(classUrl.toURI());
            // For a class directory X/main, the candidate directory is X/resources/main.
            File resourcesDir = new File(classDir.getParentFile(), "resources/main");
            // The sibling directory is used only if it also holds the asset folder. Otherwise the
            // class location is returned, which may be a jar file instead of a directory.
            if (resourcesDir.exists() && new File(resourcesDir, "assets/" + modId).exists()) {
                System.out.println("[" + modId + "] Resource source (sibling): " + resourcesDir.getAbsolutePath());
                return resourcesDir;
            }
            System.out.println("[" + modId + "] Resource source (code): " + classDir.getAbsolutePath());
            return classDir;
        } catch (Exception e) {
            System.err.println("[" + modId + "] getSource failed: " + e.getMessage());
            return null;
        }
    }
    
    @Override
    public boolean registerBus(EventBus bus, LoadController controller) {
        // Registering this object lets Guava deliver lifecycle events to the @Subscribe methods.
        // Returning true reports the container as taking part in loading.
        bus.register(this);
        return true;
    }
    
    @Subscribe
    public void preInit(FMLPreInitializationEvent event) {
        System.out.println("[torbezo] ========== PreInit ==========");
        
        // Both setup calls run before any handler class is registered with the Forge bus.
        ExtraSlotsInit.preInit(event);
        UnlockableSlotsInit.preInit(event);
        
        // Because Class objects are passed, only the static @SubscribeEvent methods of each class
        // receive events.
        MinecraftForge.EVENT_BUS.register(ExtraSlotsInit.class);
        MinecraftForge.EVENT_BUS.register(ExtraBaublesConfig.EventHandler.class);
        MinecraftForge.EVENT_BUS.register(BaubleIllegalFixer.class);
        MinecraftForge.EVENT_BUS.register(UnlockEventHandler.class);
        MinecraftForge.EVENT_BUS.register(RuleChecker.class);
        MinecraftForge.EVENT_BUS.register(RuleEventListener.class);
        MinecraftForge.EVENT_BUS.register(ItemConsumeListener.class);
        
        // 只在客户端注册客户端事件处理器
        // 使用 Side.CLIENT 检查，避免在服务端加载客户端类
        if (net.minecraftforge.fml.relauncher.FMLLaunchHandler.side() == Side.CLIENT) {
            // The client class references sit in a separate method, so the server path never runs
            // code that names them.
            registerClientHandlers();
        }
        
        System.out.println("[torbezo] ========== PreInit Done ==========");
    }
    
    /**
     * 注册客户端事件处理器
     * 此方法只在客户端调用，服务端不会执行到这里
     */
    private void registerClientHandlers() {
        // Any Throwable is printed and swallowed, including errors thrown while loading the
        // classes, so preInit still reaches its closing log line.
        try {
            MinecraftForge.EVENT_BUS.register(ExtraSlotsToggleButtonHandler.class);
            MinecraftForge.EVENT_BUS.register(UnlockableSlotGuiRenderer.class);
            System.out.println("[torbezo] Client event handlers registered");
        } catch (Throwable t) {
            System.err.println("[torbezo] Failed to register client handlers: " + t.getMessage());
        }
    }
    
    @Subscribe
    public void init(FMLInitializationEvent event) {
        System.out.println("[torbezo] ========== Init ==========");
        
        // Uses the same order as preInit: extra slots come before unlockable slots.
        ExtraSlotsInit.init(event);
        UnlockableSlotsInit.init(event);
        
        System.out.println("[torbezo] ========== Init Done ==========");
    }
    
    @Subscribe
    public void serverStarting(FMLServerStartingEvent event) {
        // New command instances are created on each server start, so each started server gets its
        // own pair.
        event.registerServerCommand(new UnlockSlotCommand());
        event.registerServerCommand(new UnlockDebugCommand());
        System.out.println("[torbezo] Commands registered: /unlockslot, /unlockdebug");
    }
}

/*
 * Runs mod startup in three lifecycle stages. preInit loads the configs, sets up the network
 * handler and registers the event handler classes on the Forge event bus, with the client-only
 * handlers registered only on the client launch side. init runs the second stage of the slot
 * modules and writes a diagnostic scan report. serverStarting registers two server commands.
 * Failures during client handler registration, report writing and command registration are caught
 * and printed so startup continues; the other steps have no guard.
 */
package com.torbezo.accessorybox;

import com.torbezo.accessorybox.client.ExtraSlotsToggleButtonHandler;
import com.torbezo.accessorybox.client.PotionHudOffsetHandler;
import com.torbezo.accessorybox.unlock.ModNetworkHandler;
import com.torbezo.accessorybox.unlock.UnlockEventHandler;
import com.torbezo.accessorybox.unlock.UnlockableSlotGuiRenderer;
import com.torbezo.accessorybox.unlock.UnlockableSlotsInit;
import com.torbezo.accessorybox.unlock.commands.UnlockDebugCommand;
import com.torbezo.accessorybox.unlock.commands.UnlockSlotCommand;
import com.torbezo.accessorybox.unlock.rules.ItemConsumeListener;
import com.torbezo.accessorybox.unlock.rules.RuleChecker;
import com.torbezo.accessorybox.unlock.rules.RuleEventListener;
import com.torbezo.compat.ArmorBaubleCapProvider;
import com.torbezo.compat.ArmorBaubleConfig;
import com.torbezo.compat.ArmorBaubleTickHandler;
import com.torbezo.compat.client.BaubleSpellHudHandler;
import com.torbezo.compat.client.BaubleUseKeybind;
import com.torbezo.diag.BaubleAccessScanner;

import java.io.File;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.FMLLaunchHandler;
import net.minecraftforge.fml.relauncher.Side;

@Mod(
    modid = TorbeZoMod.MODID,
    name = "BaubleVault",
    version = "1.2.0",
    dependencies = "required-after:fermiumbooter;required-after:baubles",
    acceptedMinecraftVersions = "[1.12.2]"
)
@Mod.EventBusSubscriber(modid = TorbeZoMod.MODID)
public class TorbeZoMod {

    public static final String MODID = "torbezo";

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        System.out.println("[torbezo] ========== PreInit ==========");

        // Config 加载
        ExtraSlotsInit.preInit(event);
        // All configs are loaded before any handler is registered below.
        UnlockableSlotsInit.preInit(event);
        ArmorBaubleConfig.load();
        // Packets are registered on both sides before any can be sent.
        ModNetworkHandler.init();

        // 通用事件总线注册
        MinecraftForge.EVENT_BUS.register(ExtraSlotsInit.class);
        // Registering a Class object subscribes its static @SubscribeEvent methods.
        MinecraftForge.EVENT_BUS.register(ExtraBaublesConfig.EventHandler.class);
        MinecraftForge.EVENT_BUS.register(BaubleIllegalFixer.class);
        MinecraftForge.EVENT_BUS.register(UnlockEventHandler.class);
        MinecraftForge.EVENT_BUS.register(RuleChecker.class);
        MinecraftForge.EVENT_BUS.register(RuleEventListener.class);
        MinecraftForge.EVENT_BUS.register(ItemConsumeListener.class);
        // capability 与 tick 处理器在通用端注册
        MinecraftForge.EVENT_BUS.register(ArmorBaubleCapProvider.class);
        MinecraftForge.EVENT_BUS.register(ArmorBaubleTickHandler.class);

        // 客户端事件总线注册
        if (FMLLaunchHandler.side() == Side.CLIENT) {
            registerClientHandlers();
        }

        System.out.println("[torbezo] ========== PreInit Done ==========");
    }

    /**
     * 客户端事件处理器注册。
     * 单独方法 + 内部 try-catch，注册失败时只记录错误。
     */
    private void registerClientHandlers() {
        // Catching Throwable also covers linkage errors; a failure skips every registration after
        // it in the block, and only the message is printed.
        try {
            MinecraftForge.EVENT_BUS.register(ExtraSlotsToggleButtonHandler.class);
            MinecraftForge.EVENT_BUS.register(UnlockableSlotGuiRenderer.class);
            // 药水 HUD 偏移
            MinecraftForge.EVENT_BUS.register(PotionHudOffsetHandler.class);
            // Keybind 注册 + handler
            BaubleUseKeybind.register();
            // The keybind is registered before its handler class is subscribed.
            MinecraftForge.EVENT_BUS.register(BaubleUseKeybind.class);
            // 饰品法术 HUD
            MinecraftForge.EVENT_BUS.register(BaubleSpellHudHandler.class);
            System.out.println("[torbezo] Client event handlers registered");
        } catch (Throwable t) {
            System.err.println("[torbezo] Failed to register client handlers: " + t.getMessage());
        }
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        System.out.println("[torbezo] ========== Init ==========");
        // Second stage of the slot modules, run after both of them have finished preInit.
        ExtraSlotsInit.init(event);
        UnlockableSlotsInit.init(event);

        // 诊断：向游戏目录写出扫描报告
        try {
            // "." resolves against the process working directory.
            File gameDir = new File(".");
            BaubleAccessScanner.writeReport(gameDir);
        } catch (Throwable t) {
            System.err.println("[torbezo] Failed to write scan report: " + t.getMessage());
        }

        System.out.println("[torbezo] ========== Init Done ==========");
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        try {
            // Runs on each server start, so every world load registers new command instances.
            event.registerServerCommand(new UnlockSlotCommand());
            event.registerServerCommand(new UnlockDebugCommand());
            System.out.println("[torbezo] Commands registered: /unlockslot, /unlockdebug");
        } catch (Throwable t) {
            // Prints the whole throwable rather than only its message, unlike the other handlers.
            System.err.println("[torbezo] Failed to register commands: " + t);
        }
    }
}

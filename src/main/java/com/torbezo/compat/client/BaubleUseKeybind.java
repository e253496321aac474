package com.torbezo.compat.client;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.torbezo.accessorybox.unlock.ModNetworkHandler;
import com.torbezo.compat.ArmorBaubleConfig;
import com.torbezo.compat.BaubleUseRegistry;
import com.torbezo.compat.PacketBaubleUse;

import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraftforge.fml.client.FMLClientHandler;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-side keybind handler for weapon bauble use.
 *
 * While the key is held, sends PacketBaubleUse to the server and registers
 * the weapon bauble from a Baubles slot as the active bauble on the client.
 */
@SideOnly(Side.CLIENT)
public class BaubleUseKeybind {

    private static final KeyBinding BAUBLE_USE_KEY = new KeyBinding(
            "key.torbezo.bauble_use",
            19,
            "key.categories.torbezo");

    // Ticks since the last PacketBaubleUse; set to 1 on release so the next press sends at once.
    private static int ticksSinceLastSend = 0;
    /**
     * With an interval of 1, every client tick the key is held sends a PacketBaubleUse, since the
     * counter is at least 1 after the increment.
     */
    private static final int SEND_INTERVAL = 1;

    // True when we've registered an active bauble on the client side
    private static boolean clientBaubleActive = false;

    public static void register() {
        ClientRegistry.registerKeyBinding(BAUBLE_USE_KEY);
    }

    @SubscribeEvent
    @SideOnly(Side.CLIENT)
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so this logic runs once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = FMLClientHandler.instance().getClient();
        if (mc == null) return;
        EntityPlayer player = mc.field_71439_g;
        if (player == null) return;

        // Key released — always unregister, regardless of screen state.
        // Must be checked BEFORE the screen guard, otherwise returning early
        // when a screen is open leaves clientBaubleActive=true.
        if (!BAUBLE_USE_KEY.func_151470_d() && clientBaubleActive) {
            BaubleUseRegistry.unregister(player);
            // Also stop the use action
            if (player.func_184587_cr()) {
                player.func_184602_cy();
            }
            clientBaubleActive = false;
            ticksSinceLastSend = 1; // Send next tick immediately
        }

        // No screen open → send packet (and handle press/hold) while key is held
        if (mc.field_71462_r == null) {
            // While any screen is open, neither packets nor use actions start; only the release
            // branch above still runs.
            if (BAUBLE_USE_KEY.func_151470_d()) {
                ticksSinceLastSend++;
                if (ticksSinceLastSend >= SEND_INTERVAL) {
                    ModNetworkHandler.INSTANCE.sendToServer(new PacketBaubleUse());
                    ticksSinceLastSend = 0;
                }

                // Register active bauble on client and start using it on press.
                if (!clientBaubleActive) {
                    // If no weapon bauble is worn, registration is retried every held tick while
                    // packets keep being sent.
                    ItemStack bauble = findWeaponBauble(player);
                    if (bauble != null) {
                        BaubleUseRegistry.register(player, bauble);
                        player.func_184598_c(EnumHand.MAIN_HAND);
                        clientBaubleActive = true;
                    }
                } else if (!player.func_184587_cr()) {
                    // Use action ended but key still held — re-trigger
                    player.func_184598_c(EnumHand.MAIN_HAND);
                }
            } else {
                // Reset on every tick without the key, so a press always sends on its first tick.
                ticksSinceLastSend = 1; // Send next tick immediately
                if (clientBaubleActive) {
                    BaubleUseRegistry.unregister(player);
                    if (player.func_184587_cr()) {
                        player.func_184602_cy();
                    }
                    clientBaubleActive = false;
                }
            }
        }
    }

    /**
     * Find a Baubles slot with a weapon bauble.
     */
    private static ItemStack findWeaponBauble(EntityPlayer player) {
        // Returns the lowest-index slot holding a non-empty weapon bauble, or null when the player
        // has no Baubles handler.
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
        if (handler == null) return null;
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!stack.func_190926_b() && ArmorBaubleConfig.isWeaponBauble(stack)) {
                return stack;
            }
        }
        return null;
    }
}

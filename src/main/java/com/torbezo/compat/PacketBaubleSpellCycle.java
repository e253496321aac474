/*
 * Carries one int from client to server and, inside a task queued on the sending player's world,
 * passes the first equipped weapon bauble whose item is an instance of the ISpellCastingItem
 * interface to the static WandHelper selectNextSpell or selectPreviousSpell. All three are looked
 * up by name through reflection, once, on the first message handled. If that lookup fails, the
 * fields it did not reach stay null, and later messages skip the stacks or return early.
 */
package com.torbezo.compat;

import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import io.netty.buffer.ByteBuf;

import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Sent client -> server to cycle the spell on the equipped weapon bauble.
 * direction: greater than 0 = next spell, otherwise previous spell.
 */
public class PacketBaubleSpellCycle implements IMessage {

    private int direction;

    /**
     * The no-argument constructor lets the message be built before fromBytes fills direction.
     */
    public PacketBaubleSpellCycle() {}

    public PacketBaubleSpellCycle(int direction) {
        this.direction = direction;
    }

    @Override
    public void toBytes(ByteBuf buf) {
        // Written as a four-byte int, the same form fromBytes reads back.
        buf.writeInt(direction);
    }

    @Override
    public void fromBytes(ByteBuf buf) {
        this.direction = buf.readInt();
    }

    public static class Handler implements IMessageHandler<PacketBaubleSpellCycle, IMessage> {

        private static boolean reflectionInitialized = false;
        private static Method selectNextSpell;
        private static Method selectPreviousSpell;
        private static Class<?> iSpellCastingItemClass;

        private static void initReflection() {
            // Set before the try, so a failed lookup is never retried. If the methods resolve but
            // the interface class does not, every stack is skipped in the loop.
            reflectionInitialized = true;
            try {
                Class<?> wandHelper = Class.forName("electroblob.wizardry.util.WandHelper");
                selectNextSpell = wandHelper.getDeclaredMethod("selectNextSpell", ItemStack.class);
                selectNextSpell.setAccessible(true);
                selectPreviousSpell = wandHelper.getDeclaredMethod("selectPreviousSpell", ItemStack.class);
                selectPreviousSpell.setAccessible(true);
                iSpellCastingItemClass = Class.forName("electroblob.wizardry.item.ISpellCastingItem");
            } catch (Throwable e) {
                System.err.println("[BaubleSpellCycle] Reflection init failed: " + e.getMessage());
            }
        }

        @Override
        public IMessage onMessage(PacketBaubleSpellCycle message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            // onMessage runs on the network thread, so the bauble lookup and spell change are
            // queued on the player's world instead of running here.
            player.func_71121_q().func_152344_a(() -> {
                if (!reflectionInitialized) initReflection();
                if (selectNextSpell == null || selectPreviousSpell == null) return;

                IBaublesItemHandler handler = BaublesApi.getBaublesHandler(player);
                if (handler == null) return;
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStackInSlot(i);
                    if (stack.func_190926_b()) continue;
                    if (!ArmorBaubleConfig.isWeaponBauble(stack)) continue;
                    if (iSpellCastingItemClass == null || !iSpellCastingItemClass.isInstance(stack.func_77973_b())) continue;

                    try {
                        // For example, a direction of 1 selects the next spell, while 0 or -1
                        // selects the previous one.
                        if (message.direction > 0) {
                            selectNextSpell.invoke(null, stack);
                        } else {
                            selectPreviousSpell.invoke(null, stack);
                        }
                    } catch (Throwable e) {
                        System.err.println("[BaubleSpellCycle] Error cycling spell: " + e.getMessage());
                    }
                    // Stops after the first matching bauble even when invoke threw, so at most one
                    // stack is cycled per message.
                    break;
                }
            });
            // Returning null sends no reply.
            return null;
        }
    }
}

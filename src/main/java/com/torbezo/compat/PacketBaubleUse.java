/*
 * An empty client-to-server signal: the handler queues
 * ArmorBaubleTickHandler.activateWeaponBaubleUse for the sending player on the player's world, so
 * it runs off the network thread.
 */
package com.torbezo.compat;

import io.netty.buffer.ByteBuf;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;

/**
 * Sent client -> server to use the equipped weapon bauble.
 * Server calls ArmorBaubleTickHandler.activateWeaponBaubleUse on the main thread.
 */
public class PacketBaubleUse implements IMessage {

    /**
     * There are no fields, so nothing is written or read; the packet's arrival alone is the
     * request.
     */
    @Override
    public void toBytes(ByteBuf buf) {}

    @Override
    public void fromBytes(ByteBuf buf) {}

    public static class Handler implements IMessageHandler<PacketBaubleUse, IMessage> {
        @Override
        public IMessage onMessage(PacketBaubleUse message, MessageContext ctx) {
            EntityPlayerMP player = ctx.getServerHandler().field_147369_b;
            player.func_71121_q().func_152344_a(() ->
                    ArmorBaubleTickHandler.activateWeaponBaubleUse(player));
            // Returning null sends no reply message.
            return null;
        }
    }
}

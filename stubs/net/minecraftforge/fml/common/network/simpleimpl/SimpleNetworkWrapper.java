// Stand-in for FML's SimpleNetworkWrapper (host stub): a message goes through a netty ByteBuf (discriminator byte,
// then toBytes) and is rebuilt and handed to the handler registered for the receiving side, in the same process.
package net.minecraftforge.fml.common.network.simpleimpl;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.relauncher.Side;

/**
 * Messages stay in one process: sendToServer looks up the server player by the client player's
 * func_110124_au and runs the server handler at once on the calling thread, where FML sends bytes
 * over a network channel; there is also no sendTo or sendToAll.
 */
public class SimpleNetworkWrapper {
    private final String channelName;
    private final Map<Side, Map<Integer, Class<? extends IMessage>>> types = new EnumMap<>(Side.class);
    private final Map<Side, Map<Class<?>, IMessageHandler<IMessage, ? extends IMessage>>> handlers = new EnumMap<>(Side.class);
    private final Map<Class<?>, Integer> discriminators = new HashMap<>();

    public SimpleNetworkWrapper(String channelName) {
        this.channelName = channelName;
        for (Side s : Side.values()) {
            types.put(s, new HashMap<>());
            handlers.put(s, new HashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> messageHandler,
            Class<REQ> requestMessageType, int discriminator, Side side) {
        try {
            IMessageHandler<?, ?> handler = messageHandler.newInstance();
            types.get(side).put(discriminator, requestMessageType);
            handlers.get(side).put(requestMessageType, (IMessageHandler<IMessage, ? extends IMessage>) handler);
            discriminators.put(requestMessageType, discriminator);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create handler " + messageHandler.getName(), e);
        }
    }

    public void sendToServer(IMessage message) {
        EntityPlayer client = Minecraft.func_71410_x().field_71439_g;
        MinecraftServer server = MinecraftServer.instance;
        if (client == null || server == null) return;
        EntityPlayerMP player = server.func_184103_al().func_177451_a(client.func_110124_au());
        if (player == null) return;
        deliver(message, new MessageContext(player.field_71135_a, Side.SERVER));
    }

    private IMessage deliver(IMessage message, MessageContext ctx) {
        Integer disc = discriminators.get(message.getClass());
        if (disc == null) throw new IllegalArgumentException("Undefined message " + message.getClass().getName() + " on channel " + channelName);
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(disc);
        message.toBytes(buf);
        Class<? extends IMessage> type = types.get(ctx.side).get((int) buf.readUnsignedByte());
        if (type == null) return null;
        try {
            IMessage received = type.newInstance();
            received.fromBytes(buf);
            // The handler's reply is returned to sendToServer, which drops it; FML sends a reply
            // back to the sender.
            return handlers.get(ctx.side).get(type).onMessage(received, ctx);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot rebuild message " + type.getName(), e);
        } finally {
            buf.release();
        }
    }
}

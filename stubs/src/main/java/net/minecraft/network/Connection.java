// Stand-in for Minecraft's Connection: a netty handler for one side of a player's connection; each buffer it receives goes to the mod channel it names.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.SimpleChannel;

public class Connection extends ChannelInboundHandlerAdapter {
    // The client's side of this server connection, when that client runs in this JVM.
    public Connection peer;
    // The player a server-side connection belongs to: the sender of what it receives.
    public ServerPlayer player;
    private EmbeddedChannel channel;

    public Connection(PacketFlow flow) {
    }

    @Override
    public void handlerAdded(ChannelHandlerContext context) {
        channel = (EmbeddedChannel) context.channel();
    }

    @Override
    public void channelRead(ChannelHandlerContext context, Object message) {
        SimpleChannel.receive(new FriendlyByteBuf((ByteBuf) message), player);
    }

    /** Takes in a buffer sent from the other side, through this connection's netty channel. */
    public void receive(ByteBuf buffer) {
        channel.writeInbound(buffer);
    }
}

// Stand-in for Minecraft's Connection: a netty handler for one side of a player's connection.
package net.minecraft.network;

import io.netty.channel.ChannelInboundHandlerAdapter;
import net.minecraft.network.protocol.PacketFlow;

public class Connection extends ChannelInboundHandlerAdapter {
    public Connection(PacketFlow flow) {
    }
}

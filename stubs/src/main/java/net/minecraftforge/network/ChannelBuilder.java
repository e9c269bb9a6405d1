// Stand-in for Forge's ChannelBuilder.
package net.minecraftforge.network;

public class ChannelBuilder {
}

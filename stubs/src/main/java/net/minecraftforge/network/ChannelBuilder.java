// Stand-in for Forge's ChannelBuilder: builds a SimpleChannel.
package net.minecraftforge.network;

public final class ChannelBuilder {
    public static ChannelBuilder named(String name) {
        return new ChannelBuilder();
    }

    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel();
    }
}

// Stand-in for Forge's ChannelBuilder: builds a SimpleChannel.
package net.minecraftforge.network;

public final class ChannelBuilder {
    private final String name;

    private ChannelBuilder(String name) {
        this.name = name;
    }

    public static ChannelBuilder named(String name) {
        return new ChannelBuilder(name);
    }

    /**
     * Version ignored; Forge compares it with the other side's.
     */
    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public SimpleChannel simpleChannel() {
        return new SimpleChannel(name);
    }
}

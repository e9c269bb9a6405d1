// Stand-in for Minecraft's ByteBufCodecs: buffer codecs for plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

/**
 * Holds only STRING_UTF8, unlike Minecraft's ByteBufCodecs.
 */
public class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public void encode(ByteBuf buf, String value) {
            new FriendlyByteBuf(buf).writeUtf(value);
        }

        public String decode(ByteBuf buf) {
            return new FriendlyByteBuf(buf).readUtf();
        }
    };
}

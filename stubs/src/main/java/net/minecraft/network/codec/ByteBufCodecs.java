// Stand-in for Minecraft's ByteBufCodecs: buffer codecs for plain values.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = new StreamCodec<>() {
        public void encode(ByteBuf buf, String value) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            buf.writeInt(bytes.length);
            buf.writeBytes(bytes);
        }

        public String decode(ByteBuf buf) {
            return buf.readCharSequence(buf.readInt(), StandardCharsets.UTF_8).toString();
        }
    };
}

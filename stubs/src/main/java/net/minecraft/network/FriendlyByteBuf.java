// Stand-in for Minecraft's FriendlyByteBuf: var-ints and length-capped UTF-8 strings over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public record FriendlyByteBuf(ByteBuf buf) {
    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    /**
     * This loop has no length limit, unlike Minecraft's readVarInt, which throws once a var-int
     * runs past five bytes.
     */
    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while (b < 0);
        return value;
    }

    public void writeUtf(String s) {
        writeUtf(s, Short.MAX_VALUE);
    }

    public void writeUtf(String s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public String readUtf() {
        return readUtf(Short.MAX_VALUE);
    }

    public String readUtf(int maxLength) {
        String s = buf.readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
        return s;
    }
}

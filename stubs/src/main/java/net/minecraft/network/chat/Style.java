// Stand-in for Minecraft's Style: a text colour (null for the default).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(Integer getColor) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb);
    }

    public Style withColor(ChatFormatting f) {
        return new Style(f.getColor());
    }
}

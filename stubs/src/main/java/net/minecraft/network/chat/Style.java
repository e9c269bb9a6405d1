// Stand-in for Minecraft's Style: a text colour (null for the default).
package net.minecraft.network.chat;

public record Style(Integer getColor) {
    public static final Style EMPTY = new Style(null);

    public Style withColor(int rgb) {
        return new Style(rgb);
    }
}

// Stand-in for Minecraft's Font: fixed metrics of 6 pixels per character, with word wrapping.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public int width(String text) {
        // Every character counts as 6 wide in this stub; the game's font measures each glyph, so
        // narrow letters take less.
        return text.length() * 6;
    }

    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.clamp(width / 6, 0, text.length()));
    }

    public List<FormattedCharSequence> split(Component text, int width) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String joined = line.isEmpty() ? word : line + " " + word;
                if (width(joined) > width && !line.isEmpty()) {
                    lines.add(new FormattedCharSequence(line, text.getStyle()));
                    joined = word;
                }
                line = joined;
            }
            lines.add(new FormattedCharSequence(line, text.getStyle()));
        }
        return lines;
    }
}

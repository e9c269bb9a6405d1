// Stand-in for Minecraft's GuiGraphicsExtractor: draws fills, outlines, text and item boxes through a pose and scissor into an image, keeping the drawn strings and items.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;

public class GuiGraphicsExtractor {
    public final BufferedImage image;
    private final Graphics2D g;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private Runnable tooltip;
    // Every string drawn, in order, so what a screen shows can be read back as well as seen.
    public final List<String> texts = new ArrayList<>();
    public final List<ItemStack> items = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private void paint(int color) {
        g.setTransform(new AffineTransform(pose.m00, pose.m01, pose.m10, pose.m11, pose.m20, pose.m21));
        g.setColor(new Color(color, true));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(color);
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * The shadow flag is ignored and every character gets a 6-pixel cell in this stub; the game
     * draws a drop shadow when the flag is true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        paint(color);
        texts.add(text);
        for (int i = 0; i < text.length(); i++) g.drawString(text.substring(i, i + 1), x + i * 6, y + 7);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, text.style().getColor() == null ? color : 0xFF000000 | text.style().getColor(), shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        String s = text.getString();
        text(font, s, x - font.width(s) / 2, y, color, true);
    }

    /**
     * Draws only a grey framed box where the game renders the item itself.
     */
    public void item(ItemStack stack, int x, int y) {
        items.add(stack);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF8B8B8B);
        outline(x, y, 16, 16, 0xFF373737);
    }

    /**
     * Clips here neither nest nor follow the pose, and disableScissor clears every clip; the game
     * stacks scissors and transforms each by the pose.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.setTransform(new AffineTransform());
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g.setClip(null);
    }

    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {
        tooltip = () -> {
            int width = lines.stream().mapToInt(l -> font.width(l.text())).max().orElse(0);
            fill(x + 9, y - 15, x + 15 + width, y - 9 + lines.size() * 10, 0xF0100010);
            outline(x + 9, y - 15, width + 6, lines.size() * 10 + 6, 0xFF5000FF);
            for (int i = 0; i < lines.size(); i++) text(font, lines.get(i), x + 12, y - 12 + i * 10, 0xFFFFFFFF, false);
        };
    }

    public void finish() {
        pose.clear();
        disableScissor();
        if (tooltip != null) tooltip.run();
        tooltip = null;
    }
}

// Stand-in for Minecraft's Button: a labelled box that runs its action when clicked while active.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

/**
 * A Builder that is never given a size builds a 0 by 0 button in this stub, while Minecraft's
 * builder defaults to 150 by 20.
 */
public class Button {
    public final Component message;
    private final OnPress onPress;
    public final int x, y, width, height;
    public boolean active = true;
    private Tooltip tooltip;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    /**
     * Only the bounds are tested here, unlike Minecraft's widget, which also requires the widget
     * to be active, so Screen.mouseClicked checks active itself.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        Font font = Minecraft.getInstance().font;
        boolean hovered = isMouseOver(mouseX, mouseY);
        g.fill(x, y, x + width, y + height, !active ? 0xFF2C2C2C : hovered ? 0xFF7A7A7A : 0xFF5A5A5A);
        g.outline(x, y, width, height, 0xFF000000);
        g.centeredText(font, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0);
        if (hovered && tooltip != null) g.setTooltipForNextFrame(font, font.split(tooltip.message(), 170), mouseX, mouseY);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width, height;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            return pos(x, y).size(width, height);
        }

        public Builder pos(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(message, onPress, x, y, width, height);
        }
    }
}

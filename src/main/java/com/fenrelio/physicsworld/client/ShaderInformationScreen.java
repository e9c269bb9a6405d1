/*
 * Shows the shader-information translation, filled with ClientGraphics.shaderStatus(), as wrapped
 * lines split into pages, with arrows and a Back button to the parent screen. Each arrow changes
 * the page and rebuilds the widgets, so init re-wraps the text, clamps the page and sets the
 * arrows' active states; the render pass derives the same per-page capacity from the height to
 * pick the visible slice.
 */
package com.fenrelio.physicsworld.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public final class ShaderInformationScreen extends Screen {
    private final Screen parent;
    private List<FormattedCharSequence> lines = List.of();
    private int page;

    public ShaderInformationScreen(Screen parent) {
        super(Component.translatable("physicsworld.graphics.shader_info"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        lines = font.split(Component.translatable("physicsworld.graphics.shader_text", ClientGraphics.shaderStatus()),
                Math.min(360, width - 24));
        // Lines fit between the title and the buttons at 11 pixels each; a 240-high screen gives
        // (240 - 78) / 11 = 14 lines per page.
        int capacity = Math.max(1, (height - 78) / 11);
        // Clamps to the last page, (lines - 1) / capacity, so a resize that shortens the text
        // keeps the index valid; 30 lines at capacity 14 give a last page of 2.
        page = Math.min(page, Math.max(0, (lines.size() - 1) / capacity));
        Button previous = addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            --page;
            rebuildWidgets();
        }).bounds(width / 2 - 100, height - 26, 30, 20).build());
        previous.active = page > 0;
        addRenderableWidget(Button.builder(Component.translatable("gui.back"), b -> onClose())
                .bounds(width / 2 - 60, height - 26, 120, 20).build());
        Button next = addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            ++page;
            rebuildWidgets();
        }).bounds(width / 2 + 70, height - 26, 30, 20).build());
        // Next is enabled only while lines remain beyond the current page.
        next.active = (page + 1) * capacity < lines.size();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, title, width / 2, 12, 0xffd4ecf5);
        int y = 34;
        int capacity = Math.max(1, (height - 78) / 11);
        for (int i = page * capacity; i < Math.min(lines.size(), (page + 1) * capacity); i++) {
            // Text starts at the left of a centred 360-pixel column, or 12 pixels in on narrow
            // screens, matching the wrap width set in init.
            graphics.text(font, lines.get(i), Math.max(12, (width - 360) / 2), y, 0xffbfccd6, false);
            y += 11;
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreenAndShow(parent);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}

/*
 * Lets the player pick a graphics preset and flip four effect settings stored in
 * PhysicsClientConfig. Every button that changes a setting rebuilds all widgets, so labels and
 * active states are read fresh from the config in init instead of being tracked by the screen.
 * From here the player can also open the shader information page, start a measurement, which
 * closes this screen and any open container, or return to the parent screen given at construction.
 */
package com.fenrelio.physicsworld.client;

import com.fenrelio.physicsworld.config.PhysicsClientConfig;
import com.fenrelio.physicsworld.graphics.GraphicsPreset;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

public final class GraphicsSettingsScreen extends Screen {
    private final Screen parent;
    private int left;
    private int top;
    private int panelWidth;
    private int rowHeight;

    public GraphicsSettingsScreen(Screen parent) {
        super(Component.translatable("physicsworld.graphics.title"));
        this.parent = parent;
    }

    public static void open(Screen parent) {
        Minecraft.getInstance().setScreenAndShow(new GraphicsSettingsScreen(parent));
    }

    @Override
    protected void init() {
        panelWidth = Math.max(170, Math.min(360, width - 16));
        left = (width - panelWidth) / 2;
        // The panel is centred on a 230-pixel height but never sits closer than 4 pixels to the
        // top.
        top = Math.max(4, (height - 230) / 2);
        // Rows share the space below the header in quarters, clamped to 12–20 pixels; on a
        // 240-high screen top = 5 and (240 - 5 - 66) / 4 = 42, capped to 20.
        rowHeight = Math.max(12, Math.min(20, (height - top - 66) / 4));
        int gap = 4;
        // Splits the row into four equal slots with three gaps inside a 12-pixel margin; for
        // panelWidth 360, (360 - 24 - 12) / 4 = 81.
        int buttonWidth = (panelWidth - 24 - gap * 3) / 4;
        for (GraphicsPreset preset : GraphicsPreset.values()) {
            Button button = Button.builder(Component.literal(preset.name()), b -> {
                PhysicsClientConfig.select(preset);
                rebuildWidgets();
            }).bounds(left + 12 + preset.ordinal() * (buttonWidth + gap), top + 30, buttonWidth, rowHeight - 1).build();
            // The current preset's button is disabled, so it marks the selection and cannot be
            // picked again.
            button.active = preset != PhysicsClientConfig.preset();
            button.setTooltip(Tooltip.create(Component.translatable("physicsworld.graphics.preset." + preset.name().toLowerCase(Locale.ROOT))));
            addRenderableWidget(button);
        }
        // Toggles fill a two-column grid by index: 0 and 1 on the first row below the presets, 2
        // and 3 on the next.
        toggle("laboratory", PhysicsClientConfig.LABORATORY_EFFECTS, 0);
        toggle("anomaly", PhysicsClientConfig.ANOMALY_EFFECTS, 1);
        toggle("particles", PhysicsClientConfig.EXTRA_PARTICLES, 2);
        toggle("animations", PhysicsClientConfig.UI_ANIMATIONS, 3);
        // This screen is passed as the parent, so Back on the shader page returns here.
        addRenderableWidget(Button.builder(Component.translatable("physicsworld.graphics.shader_info"), b ->
                Minecraft.getInstance().setScreenAndShow(new ShaderInformationScreen(this)))
                .bounds(left + 12, top + 34 + 3 * rowHeight, (panelWidth - 28) / 2, rowHeight - 1).build());
        Button measure = addRenderableWidget(Button.builder(Component.translatable("physicsworld.graphics.measure"), b -> {
            ClientGraphics.startMeasurement();
            if (minecraft.player != null) {
                minecraft.player.closeContainer();
            }
            minecraft.setScreenAndShow(null);
        }).bounds(left + 16 + (panelWidth - 28) / 2, top + 34 + 3 * rowHeight, (panelWidth - 28) / 2, rowHeight - 1).build());
        // Measurement needs a loaded world, so the button is disabled while no level exists.
        measure.active = minecraft.level != null;
        // The Done button sits below the fourth row but is kept at least rowHeight + 8 pixels
        // above the bottom edge.
        addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> onClose())
                .bounds(left + 12, Math.min(height - rowHeight - 8, top + 42 + 4 * rowHeight), panelWidth - 24, rowHeight - 1).build());
    }

    /**
     * Labels the button with the setting's current on or off state; a click inverts the value,
     * saves the config through its spec and rebuilds so the label shows the new state.
     */
    private void toggle(String key, ForgeConfigSpec.BooleanValue setting, int index) {
        addRenderableWidget(Button.builder(Component.translatable("physicsworld.graphics." + key,
                Component.translatable(setting.get() ? "options.on" : "options.off")), b -> {
            setting.set(!setting.get());
            PhysicsClientConfig.SPEC.save();
            rebuildWidgets();
        }).bounds(left + 12 + (index % 2) * ((panelWidth - 28) / 2 + 4), top + 34 + (index / 2 + 1) * rowHeight,
                (panelWidth - 28) / 2, rowHeight - 1).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Background and outline stop at 230 pixels or 4 pixels short of the screen bottom,
        // whichever is smaller.
        graphics.fill(left, top, left + panelWidth, Math.min(height - 4, top + 230), 0xef14212e);
        graphics.outline(left, top, panelWidth, Math.min(height - top - 4, 230), 0xff68b9ce);
        graphics.centeredText(font, title, width / 2, top + 8, 0xffe2f2f6);
        graphics.centeredText(font, Component.translatable("physicsworld.graphics.current",
                PhysicsClientConfig.preset().name()), width / 2, top + 19, 0xff91b8c9);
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

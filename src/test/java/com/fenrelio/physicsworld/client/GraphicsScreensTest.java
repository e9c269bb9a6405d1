/*
 * Drives the graphics settings and shader information screens by clicking their buttons and
 * reading back the config and the rendered text. The first test opens the settings from the mod
 * list with no level loaded, so measuring is disabled. It then selects a preset, flips the
 * particle toggle twice, opens and leaves the shader page, returns to the mod list, and starts a
 * measurement once a level is present. The second test shrinks the window so the shader text
 * pages, registers a mod under the id iris, and checks that the pages hold the whole text in order
 * with Iris named.
 */
package com.fenrelio.physicsworld.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.toml.TomlParser;
import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.config.PhysicsClientConfig;
import com.fenrelio.physicsworld.graphics.GraphicsPreset;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class GraphicsScreensTest {
    private final Minecraft mc = Minecraft.getInstance();

    @Test
    void modListConfigOpensGraphicsSettingsWhosePresetsTogglesAndButtonsWork() throws Exception {
        TestGame.login();
        ClientLevel level = mc.level;
        Screen modList = new Screen(Component.literal("Mods")) {};
        try {
            // From the title screen's mod list there is no level to measure in.
            mc.level = null;
            mc.setScreen(ConfigScreenHandler.getScreenFor(PhysicsWorld.MODID, modList).orElseThrow());
            assertInstanceOf(GraphicsSettingsScreen.class, mc.screen, "the mod list's config screen");
            assertFalse(button("physicsworld.graphics.measure").active, "measure active without a level");

            // Preset buttons carry the preset name, which has no translation and so renders as
            // itself.
            press("HIGH");
            assertEquals(GraphicsPreset.HIGH, PhysicsClientConfig.preset(), "preset not selected");
            // The selected preset's button is disabled and the others stay enabled.
            assertFalse(button("HIGH").active, "the current preset stays pressable");
            assertTrue(button("LOW").active, "another preset is disabled");
            // Reading the file back confirms the choice was written to disk, not only held in
            // memory.
            assertEquals("HIGH", saved("graphics.preset"), "preset not saved");
            boolean particles = PhysicsClientConfig.EXTRA_PARTICLES.get();
            // The toggle's label includes its current state, so the label to press is built from
            // the value read before the press.
            press(text("physicsworld.graphics.particles", text(particles ? "options.on" : "options.off")));
            assertEquals(!particles, PhysicsClientConfig.EXTRA_PARTICLES.get(), "toggle did not flip");
            assertEquals(!particles, saved("graphics.extraParticles"), "toggle not saved");
            // A second press restores the original toggle value for later tests.
            press(text("physicsworld.graphics.particles", text(particles ? "options.off" : "options.on")));

            // Kept to check that Back returns to this same screen instance, not a new one.
            Screen settings = mc.screen;
            press("physicsworld.graphics.shader_info");
            assertInstanceOf(ShaderInformationScreen.class, mc.screen, "shader information not opened");
            // The Back label must be the game's translated text, not the raw key gui.back.
            assertEquals("Back", button("gui.back").message.getString(), "the game's own text shown raw");
            press("gui.back");
            assertSame(settings, mc.screen, "shader information did not return");
            press("gui.done");
            assertSame(modList, mc.screen, "done did not return to the mod list");

            // With the level restored, the measure button is enabled on a settings screen that has
            // no parent.
            mc.level = level;
            mc.setScreen(new GraphicsSettingsScreen(null));
            press("physicsworld.graphics.measure");
            assertTrue(ClientGraphics.MEASUREMENT.running(), "measurement not started");
            // Starting a measurement closes every screen so the world is drawn.
            assertNull(mc.screen, "screens not closed for the measurement");
        } finally {
            mc.level = level;
            // Cancels the measurement and resets the preset to LOW so later tests start from the
            // same state.
            ClientGraphics.MEASUREMENT.cancel();
            PhysicsClientConfig.select(GraphicsPreset.LOW);
        }
    }

    @Test
    void shaderInformationPagesItsTextAndNamesTheLoadedShaderMod() {
        TestGame.server();
        Minecraft.Window window = mc.getWindow();
        int height = window.height;
        // Registering a mod under the id iris makes the screen name Iris as the loaded shader mod.
        ModList.MODS.put("iris", new FMLJavaModLoadingContext("iris"));
        try {
            // 100 GUI px leave room for two lines a page.
            window.height = 200;
            mc.setScreen(new ShaderInformationScreen(null));
            List<List<String>> pages = new ArrayList<>(List.of(page()));
            while (button(">").active) {
                press(">");
                pages.add(page());
            }
            assertTrue(pages.size() > 1, "one page only: " + pages);
            // Wrapping the full text at 360 px gives the expected lines; the pages, flattened,
            // must produce the same lines in the same order.
            assertEquals(mc.font.split(Component.translatable("physicsworld.graphics.shader_text", "Iris"), 360).stream()
                    .map(line -> line.text()).toList(), pages.stream().flatMap(List::stream).toList(), "pages do not hold the text, Iris named, in order");
            press("<");
            // Going back one page from the last shows the second-to-last page.
            assertEquals(pages.get(pages.size() - 2), page(), "previous page not shown");
        } finally {
            window.height = height;
            ModList.MODS.remove("iris");
            mc.setScreen(null);
        }
    }

    /** The text lines of the page shown: all drawn strings but the title and the three buttons. */
    private List<String> page() {
        List<String> texts = mc.render().texts;
        // Drops the first drawn string and the last three, relying on the title being drawn first
        // and the three buttons last.
        return texts.subList(1, texts.size() - 3);
    }

    private Button button(String label) {
        String shown = text(label);
        return mc.screen.widgets.stream().filter(b -> b.message.getString().equals(shown)).findFirst().orElseThrow();
    }

    private void press(String label) {
        Button button = button(label);
        mc.screen.mouseClicked(new MouseButtonEvent(button.x + 1, button.y + 1, 0), false);
    }

    private static Object saved(String path) throws Exception {
        // Parses the saved client TOML and reads a dotted path such as graphics.preset.
        return new TomlParser().parse(Files.readString(Path.of("config", "physicsworld-client.toml"))).get(path);
    }

    private static String text(String key, Object... args) {
        // Resolves a key to the text a player sees, so buttons can be found by their shown label.
        return Component.translatable(key, args).getString();
    }
}

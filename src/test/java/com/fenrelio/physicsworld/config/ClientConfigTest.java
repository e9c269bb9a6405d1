/*
 * Checks that a graphics preset chosen in the settings screen is written to the client config file
 * and read back when the config is registered again, as on a new start. The stored values are
 * saved first and restored in finally, then saved again, so the file ends as it began.
 */
package com.fenrelio.physicsworld.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrelio.physicsworld.PhysicsWorld;
import com.fenrelio.physicsworld.TestGame;
import com.fenrelio.physicsworld.client.GraphicsSettingsScreen;
import com.fenrelio.physicsworld.graphics.GraphicsPreset;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.junit.jupiter.api.Test;

class ClientConfigTest {
    @Test
    void aPresetChosenInTheSettingsIsReadFromTheFileOnTheNextStart() {
        TestGame.server();
        Minecraft mc = Minecraft.getInstance();
        GraphicsPreset stored = PhysicsClientConfig.GRAPHICS_PRESET.get();
        boolean effects = PhysicsClientConfig.RESEARCH_EFFECTS.get();
        // The chosen preset always differs from the current one, so the click is a real change. It
        // is never LOW, so the reset below cannot pass by chance.
        GraphicsPreset chosen = PhysicsClientConfig.preset() == GraphicsPreset.HIGH ? GraphicsPreset.MEDIUM : GraphicsPreset.HIGH;
        try {
            GraphicsSettingsScreen.open(null);
            Button button = mc.screen.widgets.stream().filter(b -> b.message.getString().equals(chosen.name())).findFirst().orElseThrow();
            mc.screen.mouseClicked(new MouseButtonEvent(button.x + 1, button.y + 1, 0), false);
            // A new start holds the defaults until the loader reads the file into the spec.
            PhysicsClientConfig.GRAPHICS_PRESET.set(GraphicsPreset.LOW);
            PhysicsClientConfig.RESEARCH_EFFECTS.set(true);
            // Registering the spec again makes the loader read the file into it, overwriting the
            // LOW and true just set.
            new FMLJavaModLoadingContext(PhysicsWorld.MODID).registerConfig(ModConfig.Type.CLIENT, PhysicsClientConfig.SPEC);
            assertEquals(chosen, PhysicsClientConfig.preset(), "the chosen preset was not read back from config/physicsworld-client.toml");
        } finally {
            mc.setScreen(null);
            PhysicsClientConfig.GRAPHICS_PRESET.set(stored);
            PhysicsClientConfig.RESEARCH_EFFECTS.set(effects);
            PhysicsClientConfig.SPEC.save();
        }
    }
}

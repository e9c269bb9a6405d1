/*
 * Hooks the graphics code into Forge: registerConfig makes the mod's config button open the
 * graphics settings screen over the screen it was opened from, and register forwards the post
 * phase of every client tick and render tick to ClientGraphics.
 */
package com.fenrelio.physicsworld.client;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class GraphicsEvents {
    private GraphicsEvents() {
    }

    public static void registerConfig(FMLJavaModLoadingContext context) {
        context.registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new GraphicsSettingsScreen(parent)));
    }

    public static void register() {
        TickEvent.ClientTickEvent.Post.BUS.addListener(e -> ClientGraphics.tick());
        TickEvent.RenderTickEvent.Post.BUS.addListener(e -> ClientGraphics.frame());
    }
}

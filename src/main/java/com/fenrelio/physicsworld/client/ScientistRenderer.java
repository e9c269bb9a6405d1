/*
 * Registers one renderer per scientist entity type, all built from this class and differing only
 * in the texture they return. register must be given the renderer registration event. Its three
 * factories run when the game builds renderers, and each one points at a texture in the
 * physicsworld namespace, such as textures/entity/piglin_scientist.png.
 */
package com.fenrelio.physicsworld.client;

import com.fenrelio.physicsworld.laboratory.Scientist;
import com.fenrelio.physicsworld.laboratory.Scientists;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * Draws the three scientist types, each with its own texture under textures/entity/.
 */
public final class ScientistRenderer extends EntityRenderer<Scientist> {
    private final Identifier texture;

    private ScientistRenderer(EntityRendererProvider.Context context, String name) {
        super(context);
        // Built once per renderer, so every entity of a type shares one texture Identifier.
        this.texture = Identifier.fromNamespaceAndPath("physicsworld", "textures/entity/" + name + ".png");
    }

    @Override
    public Identifier getTextureLocation(Scientist scientist) {
        return texture;
    }

    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(Scientists.SCIENTIST.get(), c -> new ScientistRenderer(c, "scientist"));
        event.registerEntityRenderer(Scientists.PIGLIN.get(), c -> new ScientistRenderer(c, "piglin_scientist"));
        event.registerEntityRenderer(Scientists.END.get(), c -> new ScientistRenderer(c, "end_researcher"));
    }
}

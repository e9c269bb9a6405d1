// Stand-in for Minecraft's EntityRenderer: names the texture an entity type is drawn with.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract Identifier getTextureLocation(T entity);
}

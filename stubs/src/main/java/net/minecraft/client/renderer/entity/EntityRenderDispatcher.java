// Stand-in for Minecraft's EntityRenderDispatcher: the renderer providers registered per entity type, and the renderer each builds for an entity.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    public final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return ((EntityRendererProvider<T>) providers.get(entity.getType())).create(new EntityRendererProvider.Context());
    }
}

// Stand-in for Forge's EntityRenderersEvent: RegisterRenderers collects a renderer provider per entity type.
package net.minecraftforge.client.event;

import java.util.Map;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class EntityRenderersEvent {
    public record RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> renderers) {
        public static final EventBus<RegisterRenderers> BUS = new EventBus<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            renderers.put(type, provider);
        }
    }
}

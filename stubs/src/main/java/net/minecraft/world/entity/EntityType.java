// Stand-in for Minecraft's EntityType: an entity factory with its size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    public final float width, height;
    public final String descriptionId;

    private EntityType(Builder<T> b, ResourceKey<EntityType<?>> key) {
        factory = b.factory;
        width = b.width;
        height = b.height;
        descriptionId = "entity." + key.identifier().getNamespace() + "." + key.identifier().getPath();
    }

    public T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /**
         * The category is dropped here.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        /**
         * Has no effect in this stub, while Minecraft makes the type's entities immune to fire
         * damage.
         */
        public Builder<T> fireImmune() {
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(this, key);
        }
    }
}

// Stand-in for Minecraft's EntityTypes: the vanilla entity types the mod and the stand-in use, registered as minecraft entries.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityTypes {
    public static final EntityType<Mob> PIG = register("pig", EntityType.Builder.<Mob>of((t, l) -> new Mob(t, l) {}, MobCategory.CREATURE).sized(0.9f, 0.9f));
    public static final EntityType<Entity> MINECART = register("minecart", EntityType.Builder.of(EntityTypes::minecart, MobCategory.MISC).sized(0.98f, 0.7f));
    /**
     * Creating an entity of this type gives null here, unlike Minecraft, whose item type builds an
     * ItemEntity.
     */
    public static final EntityType<ItemEntity> ITEM = register("item", EntityType.Builder.<ItemEntity>of((t, l) -> null, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<Player> PLAYER = register("player", EntityType.Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6f, 1.8f));

    /** A minecart rolls by its motion, and two that touch while closing in trade their motion. */
    private static Entity minecart(EntityType<Entity> type, Level level) {
        return new Entity(type, level) {
            @Override
            public void tick() {
                super.tick();
                setPos(position().add(getDeltaMovement()));
                // These carts ignore rails, gravity and friction and only swap motion on contact,
                // where Minecraft's minecarts follow rails and push one another apart.
                for (Entity other : level.getEntitiesOfClass(Entity.class, getBoundingBox(), e -> e != this && e.getType() == MINECART)) {
                    Vec3 closing = getDeltaMovement().subtract(other.getDeltaMovement());
                    if (closing.dot(other.position().subtract(position())) > 0) {
                        Vec3 motion = getDeltaMovement();
                        setDeltaMovement(other.getDeltaMovement());
                        other.setDeltaMovement(motion);
                    }
                }
            }
        };
    }

    private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }
}

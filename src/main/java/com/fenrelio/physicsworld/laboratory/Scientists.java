/*
 * Registers three scientist entity types, all built from Scientist::new in the CREATURE category,
 * and supplies their attribute sets. The static holders are filled in through the TYPES register,
 * so attributes must only run after registration has resolved those holders.
 */
package com.fenrelio.physicsworld.laboratory;

import com.fenrelio.physicsworld.forge.DeferredHolder;
import com.fenrelio.physicsworld.forge.DeferredRegister;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;

public final class Scientists {
    /**
     * Every type below is queued on this register under the "physicsworld" namespace, and each
     * get() call depends on it having been registered.
     */
    public static final DeferredRegister<EntityType<?>> TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "physicsworld");
    public static final DeferredHolder<EntityType<?>, EntityType<Scientist>> SCIENTIST = register("scientist", 0.6f, 1.95f, false);
    public static final DeferredHolder<EntityType<?>, EntityType<Scientist>> PIGLIN = register("piglin_scientist", 0.65f, 1.95f, true);
    public static final DeferredHolder<EntityType<?>, EntityType<Scientist>> END = register("end_researcher", 0.6f, 2.4f, false);

    /**
     * Builds the type lazily inside the register's supplier, using the id the register passes in
     * as the entity type's resource key; the tracking range of 8 is shared by all three types.
     */
    private static DeferredHolder<EntityType<?>, EntityType<Scientist>> register(String name, float width, float height, boolean heat) {
        return TYPES.register(name, id -> {
            EntityType.Builder<Scientist> builder = EntityType.Builder.of(Scientist::new, MobCategory.CREATURE).sized(width, height).clientTrackingRange(8);
            // Only the piglin variant passes true here, so it alone is immune to fire damage.
            if (heat) builder.fireImmune();
            return builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id));
        });
    }

    /**
     * Each type is given its own freshly built attribute set from the same Scientist.attributes()
     * template, so all three share identical base stats.
     */
    public static void attributes(EntityAttributeCreationEvent e) {
        e.put(SCIENTIST.get(), Scientist.attributes().build());
        e.put(PIGLIN.get(), Scientist.attributes().build());
        e.put(END.get(), Scientist.attributes().build());
    }
}

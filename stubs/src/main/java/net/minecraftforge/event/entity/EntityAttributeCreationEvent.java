// Stand-in for Forge's EntityAttributeCreationEvent: collects each living entity type's attribute supplier.
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.bus.EventBus;

public record EntityAttributeCreationEvent(Map<EntityType<?>, AttributeSupplier> attributes) {
    public static final EventBus<EntityAttributeCreationEvent> BUS = new EventBus<>();

    /**
     * Repeats overwrite here; Forge throws on a duplicate entity type.
     */
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        attributes.put(type, supplier);
    }
}

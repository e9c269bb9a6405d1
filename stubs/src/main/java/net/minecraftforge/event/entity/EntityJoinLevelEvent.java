// Stand-in for Forge's EntityJoinLevelEvent: posted before an entity is added to a level; cancelling keeps it out.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public record EntityJoinLevelEvent(Entity getEntity, Level getLevel) {
    public static final CancellableEventBus<EntityJoinLevelEvent> BUS = new CancellableEventBus<>();
}

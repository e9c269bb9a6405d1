// Stand-in for Forge's LivingDamageEvent: the damage a living entity is about to take; listeners may change the amount.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingDamageEvent {
    /**
     * A plain bus, so listeners cannot cancel; Forge's LivingDamageEvent is cancellable.
     */
    public static final EventBus<LivingDamageEvent> BUS = new EventBus<>();
    private final LivingEntity entity;
    private final DamageSource source;
    private float amount;

    public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}

// Stand-in for Forge's LivingKnockBackEvent: a knockback about to be applied; listeners may change its strength.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class LivingKnockBackEvent {
    public static final EventBus<LivingKnockBackEvent> BUS = new EventBus<>();
    private final LivingEntity entity;
    private float strength;

    /**
     * ratioX and ratioZ are dropped; Forge keeps them, with setters.
     */
    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        this.entity = entity;
        this.strength = strength;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }
}

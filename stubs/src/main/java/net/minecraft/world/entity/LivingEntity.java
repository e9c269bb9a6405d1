// Stand-in for Minecraft's LivingEntity: health, absorption, attributes with modifiers, timed effects and damage through armour, absorption and LivingDamageEvent.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health, absorption;
    public int damageCooldownTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, a -> {
            AttributeSupplier supplier = DefaultAttributes.SUPPLIERS.get(getType());
            return new AttributeInstance(supplier == null ? a.value().getDefaultValue() : supplier.getBaseValue(a));
        });
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0, getMaxHealth());
    }

    public float getAbsorptionAmount() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        absorption = Math.clamp(amount, 0, (float) getAttributeValue(Attributes.MAX_ABSORPTION));
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0;
    }

    public boolean isFallFlying() {
        return false;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        // Armour applies to every source and only as min(20, armor)/25, so 10 armour turns 10
        // damage into 6; Minecraft also weighs toughness and the damage dealt, skips sources in
        // bypasses_armor and ignores hits during the invulnerability ticks after a hit.
        amount *= 1 - Math.min(20, (float) getAttributeValue(Attributes.ARMOR)) / 25;
        float absorbed = Math.min(absorption, amount);
        setAbsorptionAmount(absorption - absorbed);
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount - absorbed);
        LivingDamageEvent.BUS.post(event);
        setHealth(health - event.getAmount());
        return true;
    }

    /** Pushes the entity away from (x, z) by the strength that LivingKnockBackEvent's listeners leave. */
    public void knockback(double strength, double x, double z) {
        LivingKnockBackEvent event = new LivingKnockBackEvent(this, (float) strength, x, z);
        LivingKnockBackEvent.BUS.post(event);
        // Knockback resistance is not applied here, unlike Minecraft, which scales the strength by
        // one minus it.
        Vec3 push = new Vec3(x, 0, z).normalize().scale(event.getStrength());
        // Vertical motion is halved too, while Minecraft keeps it and, on the ground, adds an
        // upward lift.
        setDeltaMovement(getDeltaMovement().scale(0.5).subtract(push));
    }

    public boolean addEffect(MobEffectInstance instance) {
        // Any existing instance is replaced outright, where Minecraft keeps the longer or stronger
        // one and may refuse the effect.
        removeEffect(instance.getEffect());
        effects.put(instance.getEffect(), instance);
        instance.getEffect().value().modifiers.forEach((attribute, modifier) -> getAttribute(attribute).addTransientModifier(modifier));
        return true;
    }

    public boolean addEffect(MobEffectInstance instance, Entity source) {
        return addEffect(instance);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return effects.containsKey(effect);
    }

    private void removeEffect(Holder<MobEffect> effect) {
        if (effects.remove(effect) != null)
            effect.value().modifiers.forEach((attribute, modifier) -> getAttribute(attribute).removeModifier(modifier.id()));
    }

    @Override
    public void tick() {
        super.tick();
        for (MobEffectInstance instance : effects.values().toArray(MobEffectInstance[]::new))
            if (!instance.tick()) removeEffect(instance.getEffect());
        aiStep();
    }

    public void aiStep() {
    }

    public boolean hasLineOfSight(Entity other) {
        return other.level() == level() && level().clip(new ClipContext(getEyePosition(), other.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }
}

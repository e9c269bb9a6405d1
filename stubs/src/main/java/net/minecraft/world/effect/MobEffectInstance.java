// Stand-in for Minecraft's MobEffectInstance: an effect with its remaining duration in ticks.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;

    public MobEffectInstance(Holder<MobEffect> effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration);
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public boolean tick() {
        // A duration of -1 expires on the next tick here, though Minecraft treats it as infinite.
        return --duration > 0;
    }
}

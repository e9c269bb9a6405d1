// Stand-in for Minecraft's Potion: a registered potion and the effects drinking it gives.
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    final List<MobEffectInstance> effects;

    public Potion(String name, MobEffectInstance... effects) {
        this.effects = List.of(effects);
    }
}

// Stand-in for Minecraft's PotionContents: the potion a bottle holds.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    /** Host: fresh instances of the potion's effects, for one drinker. */
    public List<MobEffectInstance> getAllEffects() {
        return potion.map(holder -> holder.value().effects.stream().map(MobEffectInstance::new).toList()).orElse(List.of());
    }
}

// Stand-in for Minecraft's PotionContents: the potion a bottle holds.
package net.minecraft.world.item.alchemy;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.effect.MobEffectInstance;

public record PotionContents(Optional<Holder<Potion>> potion) {
    public PotionContents(Holder<Potion> potion) {
        this(Optional.of(potion));
    }

    /** Host: the contents of the registered potion with this id. */
    public static PotionContents of(String id) {
        return new PotionContents(BuiltInRegistries.POTION.getOrThrow(ResourceKey.create(Registries.POTION, Identifier.parse(id))));
    }

    /** Host: fresh instances of the potion's effects, for one drinker. */
    public List<MobEffectInstance> getAllEffects() {
        return potion.map(holder -> holder.value().effects.stream().map(MobEffectInstance::new).toList()).orElse(List.of());
    }
}

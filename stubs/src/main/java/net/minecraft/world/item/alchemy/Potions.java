// Stand-in for Minecraft's Potions: the vanilla potions the mod names, registered under minecraft ids.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Potions {
    public static final Holder<Potion> AWKWARD = Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.withDefaultNamespace("awkward"), new Potion("awkward"));
}

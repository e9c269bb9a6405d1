// Stand-in for Minecraft's RegistryAccess: looks registries up by key among the built-in ones.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) BuiltInRegistries.REGISTRY.getValue(key.identifier());
    }
}

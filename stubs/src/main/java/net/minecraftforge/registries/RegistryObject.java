// Stand-in for Forge's RegistryObject: a named entry of a DeferredRegister, filled with its value and holder at registration.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public final class RegistryObject<T> {
    final String name;
    private final Supplier<? extends T> supplier;
    private T value;
    private Holder<T> holder;

    RegistryObject(String name, Supplier<? extends T> supplier) {
        this.name = name;
        this.supplier = supplier;
    }

    @SuppressWarnings("unchecked")
    <R> void register(Registry<R> registry, ResourceKey<R> key) {
        value = supplier.get();
        Registry.register(registry, key, (R) value);
        holder = (Holder<T>) (Holder<?>) registry.get(key).orElseThrow();
    }

    public T get() {
        // Gives null before registration, unlike Forge, which throws when the value is not
        // present.
        return value;
    }

    public Optional<Holder<T>> getHolder() {
        return Optional.ofNullable(holder);
    }
}

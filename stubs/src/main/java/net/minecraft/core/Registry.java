// Stand-in for Minecraft's Registry: an ordered map between ids and values, with a holder per entry.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registering an id or value again silently replaces the entry in this stub, while Minecraft's
 * registry rejects duplicates, and this one is never frozen against later registration.
 */
public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <T, V extends T> V register(Registry<T> registry, ResourceKey<T> key, V value) {
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        registry.byId.put(key.identifier(), holder);
        registry.byValue.put(value, holder);
        return value;
    }

    public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        return registry.byValue.get(register(registry, id, value));
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> h = byId.get(id);
        return h == null ? null : h.value();
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(getValue(id));
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? null : h.key().identifier();
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.identifier()));
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow();
    }

    @Override
    public Iterator<T> iterator() {
        return byValue.keySet().iterator();
    }
}

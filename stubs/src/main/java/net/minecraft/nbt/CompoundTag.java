// Stand-in for Minecraft's CompoundTag: a map from names to tags with typed getters and setters.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * A stored number read as another numeric type gives empty in this stub, while Minecraft converts
 * any numeric tag, so putInt followed by getLong yields a value there.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag get(String key) {
        return tags.get(key);
    }

    public Tag put(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void remove(String key) {
        tags.remove(key);
    }

    public boolean contains(String key) {
        return tags.containsKey(key);
    }

    public Set<String> keySet() {
        return tags.keySet();
    }

    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    private <V> Optional<V> value(String key, Class<V> type) {
        return tags.get(key) instanceof Value(Object v) && type.isInstance(v) ? Optional.of(type.cast(v)) : Optional.empty();
    }

    public Optional<Boolean> getBoolean(String key) { return value(key, Boolean.class); }
    public Optional<Integer> getInt(String key) { return value(key, Integer.class); }
    public Optional<Long> getLong(String key) { return value(key, Long.class); }
    public Optional<String> getString(String key) { return value(key, String.class); }

    public void putBoolean(String key, boolean v) { tags.put(key, new Value(v)); }
    public void putInt(String key, int v) { tags.put(key, new Value(v)); }
    public void putLong(String key, long v) { tags.put(key, new Value(v)); }
    public void putString(String key, String v) { tags.put(key, new Value(v)); }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, t) -> copy.tags.put(k, t.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        return tags.toString();
    }
}

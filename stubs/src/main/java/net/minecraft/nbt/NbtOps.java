// Stand-in for Minecraft's NbtOps: codecs over tags.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Every value is wrapped in one Tag.Value record rather than in Minecraft's typed tags such as
 * StringTag or IntTag, so any wrapped Number reads as a number.
 */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    public Tag createString(String value) { return new Tag.Value(value); }
    public Tag createBoolean(boolean value) { return new Tag.Value(value); }
    public Tag createNumeric(Number value) { return new Tag.Value(value); }

    public Tag createList(Stream<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::put);
        return tag;
    }

    private <V> DataResult<V> value(Tag input, Class<V> type) {
        return input instanceof Tag.Value(Object v) && type.isInstance(v) ? DataResult.success(type.cast(v))
                : DataResult.error(() -> "Not a " + type.getSimpleName() + ": " + input);
    }

    public DataResult<String> getStringValue(Tag input) { return value(input, String.class); }
    public DataResult<Boolean> getBooleanValue(Tag input) { return value(input, Boolean.class); }
    public DataResult<Number> getNumberValue(Tag input) { return value(input, Number.class); }

    public DataResult<Stream<Tag>> getStream(Tag input) {
        return input instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + input);
    }

    public DataResult<Tag> get(Tag input, String key) {
        return input instanceof CompoundTag c && c.contains(key) ? DataResult.success(c.get(key)) : DataResult.error(() -> "No key " + key + " in " + input);
    }
}

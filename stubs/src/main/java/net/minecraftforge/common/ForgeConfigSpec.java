// Stand-in for Forge's ForgeConfigSpec: typed values with defaults, kept in a NightConfig config and a toml file once loaded.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config = CommentedConfig.inMemory();

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> value : values) {
            value.spec = this;
            config.set(value.path, value.write());
        }
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig loaded = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        loaded.load();
        for (ConfigValue<?> value : values) {
            if (!value.valid(loaded.get(value.path))) loaded.set(value.path, config.get(value.path));
            if (value.comment != null) loaded.setComment(value.path, value.comment);
        }
        config = loaded;
        save();
    }

    public void save() {
        if (config instanceof FileConfig file) file.save();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        /**
         * The name is kept as one key; Forge splits a dotted name into nested path segments.
         */
        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, defaultValue);
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(), name, defaultValue);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String name, T defaultValue) {
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.value = defaultValue;
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        T value;
        ForgeConfigSpec spec;

        /**
         * Before load this reads the default held in memory; Forge throws an IllegalStateException
         * when a value is read before its config has loaded.
         */
        public T get() {
            return read(spec.config.get(path));
        }

        public void set(T value) {
            this.value = value;
            spec.config.set(path, write());
        }

        @SuppressWarnings("unchecked")
        T read(Object raw) {
            return (T) raw;
        }

        Object write() {
            return value;
        }

        boolean valid(Object raw) {
            return value.getClass().isInstance(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        @Override
        E read(Object raw) {
            return Enum.valueOf(value.getDeclaringClass(), (String) raw);
        }

        @Override
        Object write() {
            return value.name();
        }

        @Override
        boolean valid(Object raw) {
            return Arrays.stream(value.getDeclaringClass().getEnumConstants()).anyMatch(e -> e.name().equals(raw));
        }
    }
}

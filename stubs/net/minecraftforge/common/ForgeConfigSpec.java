// Stand-in for Forge's config specs (no registry here serves it): values with defaults, loaded
// from a config file's `key = value` lines.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Reads the file when it exists; keys it lacks keep their defaults. */
    public void load(Path file) {
        if (!Files.exists(file)) {
            return;
        }
        try {
            for (String line : Files.readAllLines(file)) {
                int equals = line.indexOf('=');
                // Section headers are skipped and keys are matched bare, while Forge matches a
                // value by its full dotted path.
                if (line.isBlank() || line.strip().startsWith("#") || line.strip().startsWith("[") || equals < 0) {
                    continue;
                }
                String key = line.substring(0, equals).strip();
                String raw = line.substring(equals + 1).strip();
                values.stream().filter(value -> value.path.equals(key)).forEach(value -> value.load(raw));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T config = consumer.apply(this);
            return Pair.of(config, new ForgeConfigSpec(values));
        }

        public Builder comment(String... comment) {
            // Comments are dropped here, while Forge writes them above the value in the config
            // file.
            return this;
        }

        public BooleanValue define(String path, Supplier<Boolean> defaultSupplier) {
            BooleanValue value = new BooleanValue(path, defaultSupplier);
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            ConfigValue<T> value = new ConfigValue<>(path, () -> defaultValue, raw -> raw.startsWith("\"") ? raw.substring(1, raw.length() - 1) : raw);
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final Supplier<T> defaultSupplier;
        private final Function<String, ?> parser;
        private volatile T value;

        ConfigValue(String path, Supplier<T> defaultSupplier, Function<String, ?> parser) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.parser = parser;
        }

        @Override
        public T get() {
            return value == null ? defaultSupplier.get() : value;
        }

        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        void load(String raw) {
            // Nothing is validated here. Forge checks each loaded value and resets an invalid one
            // to its default.
            this.value = (T) parser.apply(raw);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Supplier<Boolean> defaultSupplier) {
            super(path, defaultSupplier, Boolean::parseBoolean);
        }
    }
}

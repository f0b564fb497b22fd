// Stand-in for Forge's ForgeConfigSpec: typed config values with defaults, filled when the config loads.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public boolean isLoaded() { return loaded; }

    /** Loads each value from {@code settings} by its dotted path, or its default; out-of-range values are corrected to the default, as Forge does. */
    public void load(Map<String, ?> settings) {
        for (ConfigValue<?> v : values) v.load(settings.get(v.path));
        loaded = true;
    }

    public static class Builder {
        private final List<String> pathStack = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder() {}
        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
        /**
         * This stub drops comments, where Forge stores them and writes them above the value in the
         * config file.
         */
        public ForgeConfigSpec.Builder comment(String comment) { return this; }
        public ForgeConfigSpec.Builder comment(String... comment) { return this; }
        public ForgeConfigSpec.BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue));
        }
        public ForgeConfigSpec.DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max));
        }
        public ForgeConfigSpec.IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max));
        }
        /**
         * Popping an empty path throws IndexOutOfBoundsException here, where Forge checks the
         * count first and throws IllegalArgumentException.
         */
        public ForgeConfigSpec.Builder pop() { pathStack.remove(pathStack.size() - 1); return this; }
        public ForgeConfigSpec.Builder push(String path) { pathStack.add(path); return this; }

        private String fullPath(String path) {
            return pathStack.isEmpty() ? path : String.join(".", pathStack) + "." + path;
        }
        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values)
                if (v.path.equals(value.path)) throw new IllegalArgumentException("Config path defined twice: " + value.path);
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        private final T defaultValue;
        private T value;
        private ForgeConfigSpec spec;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
        public T getDefault() { return defaultValue; }
        public void set(T v) { value = v; }
        boolean valid(Object raw) { return defaultValue.getClass().isInstance(raw); }
        @SuppressWarnings("unchecked")
        void load(Object raw) { value = raw != null && valid(raw) ? (T) raw : defaultValue; }
    }
    public static class BooleanValue extends ForgeConfigSpec.ConfigValue<Boolean> {
        BooleanValue(String path, boolean def) { super(path, def); }
    }
    public static class DoubleValue extends ForgeConfigSpec.ConfigValue<Double> {
        private final double min, max;
        DoubleValue(String path, double def, double min, double max) { super(path, def); this.min = min; this.max = max; }
        @Override boolean valid(Object raw) { return raw instanceof Double d && d >= min && d <= max; }
    }
    public static class IntValue extends ForgeConfigSpec.ConfigValue<Integer> {
        private final int min, max;
        IntValue(String path, int def, int min, int max) { super(path, def); this.min = min; this.max = max; }
        @Override boolean valid(Object raw) { return raw instanceof Integer i && i >= min && i <= max; }
    }
}

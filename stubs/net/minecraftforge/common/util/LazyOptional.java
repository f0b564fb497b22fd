// Stand-in for Forge's LazyOptional: a capability value made on first use, or none.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<?> EMPTY = new LazyOptional<>(null);
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    public boolean isPresent() { return supplier != null; }

    /** resolve: the value (made once), or Optional.empty() */
    public Optional<T> resolve() {
        if (supplier == null) return Optional.empty();
        if (value == null) value = supplier.get();
        return Optional.ofNullable(value);
    }
}

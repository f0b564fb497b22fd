// Stand-in for net.minecraft.core.RegistryAccess: the registries of a server (data-driven ones such as damage types), by key.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/**
 * Looks up registries by key; the fixed access indexes the given registries by each one's own key,
 * and registryOrThrow throws IllegalStateException when none matches.
 */
public interface RegistryAccess {
    /** registry(ResourceKey) */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow(ResourceKey) */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** A fixed set of registries. */
    public static class ImmutableRegistryAccess implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(Iterable<? extends Registry<?>> registries) {
            for (Registry<?> registry : registries) this.registries.put(registry.m_123023_(), registry);
        }

        @SuppressWarnings("unchecked")
        @Override public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            return Optional.ofNullable((Registry<E>) registries.get(key));
        }
    }
}

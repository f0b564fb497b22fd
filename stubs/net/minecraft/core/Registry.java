// Stand-in for net.minecraft.core.Registry: values by id in one registry, with its tags.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
    /** key(): the key of this registry */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** get(ResourceLocation): the value, or null */
    T m_7745_(ResourceLocation id);

    /** getKey(T): the id of a value, or null */
    ResourceLocation m_7981_(T value);

    /** getHolder(ResourceKey) */
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T value = m_7745_(key.m_135782_());
        return value == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, value));
    }

    /** getHolderOrThrow(ResourceKey) */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** getTag(TagKey): the tag's entries that this registry holds, if the tag exists */
    Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag);
}

// Stand-in for net.minecraft.core.Holder: a registry entry (its value, and for a Reference its key and tags).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

public interface Holder<T> {
    /** value() */
    T m_203334_();

    /** is(TagKey) */
    boolean m_203656_(TagKey<T> tag);

    /** unwrapKey: the key of a registered entry */
    Optional<ResourceKey<T>> m_203543_();

    /** A value registered under a key; its tags are the registry's tags that list the key. */
    public static class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        /** key() */
        public ResourceKey<T> m_205785_() { return key; }

        @Override public T m_203334_() { return value; }

        @Override public boolean m_203656_(TagKey<T> tag) {
            return tag.registry().m_135782_().equals(key.registry()) && TagLoader.contains(tag, key.m_135782_());
        }

        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}

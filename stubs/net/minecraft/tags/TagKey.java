// Stand-in for net.minecraft.tags.TagKey: the id of a tag within one registry.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Keys compare by registry and location. m_203882_ builds a new key on every call, unlike vanilla,
 * which interns keys so that equal keys are one object.
 */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /** create(registry, location) */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public ResourceKey<? extends Registry<T>> registry() { return registry; }
    public ResourceLocation location() { return location; }

    @Override public boolean equals(Object o) { return o instanceof TagKey<?> t && t.registry.equals(registry) && t.location.equals(location); }
    @Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}

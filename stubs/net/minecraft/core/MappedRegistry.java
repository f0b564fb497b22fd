// Stand-in for net.minecraft.core.MappedRegistry: a registry over ids and values (its own map, or a live view of a Forge registry).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;
import net.minecraftforge.registries.IForgeRegistry;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final IForgeRegistry<T> forge;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    /** A registry holding its own entries (register them with register). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** Host: a live view of a Forge registry (entries the mod registers later show up). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, IForgeRegistry<T> forge) {
        this.key = key;
        this.forge = forge;
    }

    /** Host: adds an entry (own-map registries only). */
    public T register(ResourceLocation id, T value) {
        if (forge != null) throw new UnsupportedOperationException("register through the Forge registry");
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override public T m_7745_(ResourceLocation id) {
        return forge != null ? forge.getValue(id) : byId.get(id);
    }

    @Override public ResourceLocation m_7981_(T value) {
        return forge != null ? forge.getKey(value) : byValue.get(value);
    }

    @Override public Iterator<T> iterator() {
        return forge != null ? forge.iterator() : byId.values().iterator();
    }

    @Override public Optional<HolderSet.Named<T>> m_203431_(TagKey<T> tag) {
        if (!tag.registry().equals(key) || !TagLoader.exists(tag)) return Optional.empty();
        List<Holder<T>> holders = new ArrayList<>();
        for (ResourceLocation id : TagLoader.members(tag)) {
            T value = m_7745_(id);
            if (value != null) holders.add(new Holder.Reference<>(ResourceKey.m_135785_(key, id), value));
        }
        return Optional.of(new HolderSet.Named<>(tag, holders));
    }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}

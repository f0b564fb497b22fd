// Stand-in for Forge's ForgeRegistry: ids to values, in registration order.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    public ForgeRegistry(ResourceKey<Registry<V>> key) { this.key = key; }

    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    /**
     * This stub accepts registrations at any time, while Forge's registry refuses them once it has
     * been frozen.
     */
    public <T extends V> T register(ResourceLocation id, T value) {
        if (values.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        values.put(id, value);
        keys.put(value, id);
        return value;
    }
    @Override public ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public V getValue(ResourceLocation id) { return values.get(id); }
    public boolean containsKey(ResourceLocation id) { return values.containsKey(id); }
    @Override public Iterator<V> iterator() { return values.values().iterator(); }
}

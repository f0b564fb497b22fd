// Stand-in for net.minecraftforge.registries.IForgeRegistry (compile surface).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/**
 * Forge's declares far more methods.
 */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation key);
}

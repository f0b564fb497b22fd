// Stand-in for Forge's RegistryObject: the value a DeferredRegister entry got on RegisterEvent.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

/**
 * No equals or hashCode, unlike Forge's, which compare by name.
 */
public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private T value;

    RegistryObject(ResourceLocation name) { this.name = name; }

    void bind(T value) { this.value = value; }
    public ResourceLocation getId() { return name; }
    public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + name);
        return value;
    }
    public boolean isPresent() { return value != null; }
}

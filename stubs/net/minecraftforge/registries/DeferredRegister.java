// Stand-in for Forge's DeferredRegister: entries registered when the loader fires RegisterEvent.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) {
        this.key = key;
        this.modid = modid;
    }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(((ForgeRegistry<B>) registry).getRegistryKey(), modid);
    }
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (registered) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        // The same name registered twice adds a second entry here, because RegistryObject keys
        // compare by identity; Forge rejects the duplicate with IllegalArgumentException.
        entries.put(ro, sup);
        return ro;
    }
    public java.util.Collection<RegistryObject<T>> getEntries() {
        @SuppressWarnings("unchecked") java.util.Collection<RegistryObject<T>> keys = (java.util.Collection<RegistryObject<T>>) (java.util.Collection<?>) entries.keySet();
        return java.util.Collections.unmodifiableCollection(keys);
    }
    /**
     * Forge throws when this is called a second time, while here each call adds another listener,
     * so onRegister runs once per call.
     */
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event) {
        if (!event.getRegistryKey().equals(key)) return;
        registered = true;
        ForgeRegistry<T> registry = (ForgeRegistry<T>) event.getForgeRegistry();
        for (Map.Entry<RegistryObject<?>, Supplier<? extends T>> e : entries.entrySet()) {
            T value = registry.register(e.getKey().getId(), e.getValue().get());
            ((RegistryObject<T>) e.getKey()).bind(value);
        }
    }
}

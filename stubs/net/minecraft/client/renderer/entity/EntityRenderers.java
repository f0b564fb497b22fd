// Stand-in for net.minecraft.client.renderer.entity.EntityRenderers: records the renderer provider registered per entity type.
package net.minecraft.client.renderer.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

    /** register(type, provider): a later registration for a type replaces the earlier one. */
    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /** Host getter: every registration, in registration order. */
    public static Map<EntityType<?>, EntityRendererProvider<?>> getProviders() { return Collections.unmodifiableMap(PROVIDERS); }

    /** createEntityRenderers(context): builds every registered renderer, as vanilla does on a resource reload. */
    public static Map<EntityType<?>, EntityRenderer<?>> createEntityRenderers(EntityRendererProvider.Context context) {
        Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
        PROVIDERS.forEach((type, provider) -> {
            try {
                renderers.put(type, provider.m_174009_(context));
            } catch (Exception e) {
                throw new IllegalArgumentException("Failed to create model for " + ForgeRegistries.ENTITY_TYPES.getKey(type), e);
            }
        });
        return renderers;
    }
}

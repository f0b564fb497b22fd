// Stand-in for the server's data-driven registries: damage types (the vanilla ones in DamageTypes plus data/<ns>/damage_type/*.json on the class path).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class ServerRegistries {
    private static RegistryAccess access;

    private ServerRegistries() {}

    /** The registries, read once per run. */
    public static synchronized RegistryAccess access() {
        if (access == null) access = new RegistryAccess.ImmutableRegistryAccess(List.of(damageTypes()));
        return access;
    }

    private static MappedRegistry<DamageType> damageTypes() {
        MappedRegistry<DamageType> registry = new MappedRegistry<>(Registries.f_268580_);
        DamageTypes.vanilla().forEach((key, type) -> registry.register(key.m_135782_(), type));
        for (Map.Entry<ResourceLocation, JsonElement> file : DataFiles.list("damage_type").entrySet()) {
            // A file with an id already registered is skipped; in the game a data pack's file
            // replaces the vanilla damage type of that id.
            if (registry.m_7745_(file.getKey()) != null) continue;
            JsonObject json = file.getValue().getAsJsonObject();
            registry.register(file.getKey(), new DamageType(json.get("message_id").getAsString(),
                    json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F));
        }
        return registry;
    }
}

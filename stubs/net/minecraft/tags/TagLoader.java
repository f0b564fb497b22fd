// Stand-in for net.minecraft.tags.TagLoader: tag members by id, from vanilla's lists (items here, damage types in DamageTypes) plus data/<ns>/tags/<folder>/*.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.DataFiles;
import net.minecraft.world.damagesource.DamageTypes;

public final class TagLoader {
    /** Vanilla 1.20.1 item tags the stand-in models (minecraft item paths); damage-type tags come from DamageTypes.vanillaTags(). */
    private static final Map<String, List<String>> VANILLA_ITEM_TAGS = Map.of(
            "arrows", List.of("arrow", "tipped_arrow", "spectral_arrow"));

    /** Registry id → tag id → resolved member ids. */
    private static final Map<ResourceLocation, Map<ResourceLocation, Set<ResourceLocation>>> CACHE = new HashMap<>();

    private TagLoader() {}

    /** The ids in a tag (nested tags resolved); empty when no such tag exists. */
    public static synchronized Set<ResourceLocation> members(TagKey<?> tag) {
        return tags(tag.registry().m_135782_()).getOrDefault(tag.location(), Set.of());
    }

    /** Whether a tag exists at all (declared by vanilla or by a data file). */
    public static synchronized boolean exists(TagKey<?> tag) {
        return tags(tag.registry().m_135782_()).containsKey(tag.location());
    }

    /** Whether the entry with this id is in the tag. */
    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return id != null && members(tag).contains(id);
    }

    /** The key of a registry from its id ("item" gives minecraft:item). */
    public static <T> ResourceKey<net.minecraft.core.Registry<T>> registryKey(String id) {
        return ResourceKey.m_135788_(new ResourceLocation(id));
    }

    private static Map<ResourceLocation, Set<ResourceLocation>> tags(ResourceLocation registry) {
        return CACHE.computeIfAbsent(registry, TagLoader::load);
    }

    private static Map<ResourceLocation, Set<ResourceLocation>> load(ResourceLocation registry) {
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        if (registry.m_135815_().equals("item")) {
            VANILLA_ITEM_TAGS.forEach((path, values) -> raw.put(new ResourceLocation(path),
                    values.stream().map(v -> "minecraft:" + v).toList()));
        } else if (registry.m_135815_().equals("damage_type")) {
            DamageTypes.vanillaTags().forEach((id, keys) -> raw.put(id, keys.stream().map(k -> k.m_135782_().toString()).toList()));
        }
        for (Map.Entry<ResourceLocation, JsonElement> file : DataFiles.list("tags/" + folder(registry)).entrySet()) {
            JsonObject json = file.getValue().getAsJsonObject();
            List<String> values = new java.util.ArrayList<>();
            if (!(json.has("replace") && json.get("replace").getAsBoolean())) values.addAll(raw.getOrDefault(file.getKey(), List.of()));
            if (json.has("values")) {
                for (JsonElement value : json.getAsJsonArray("values")) {
                    values.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                }
            }
            raw.put(file.getKey(), values);
        }
        Map<ResourceLocation, Set<ResourceLocation>> resolved = new LinkedHashMap<>();
        for (ResourceLocation id : raw.keySet()) resolved.put(id, resolve(id, raw, new LinkedHashSet<>()));
        return resolved;
    }

    private static Set<ResourceLocation> resolve(ResourceLocation id, Map<ResourceLocation, List<String>> raw, Set<ResourceLocation> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(id)) return out;
        for (String value : raw.getOrDefault(id, List.of())) {
            if (value.startsWith("#")) out.addAll(resolve(new ResourceLocation(value.substring(1)), raw, visiting));
            else out.add(new ResourceLocation(value));
        }
        visiting.remove(id);
        return out;
    }

    /** 1.20.1 keeps the old plural folder names for a few registries. */
    private static String folder(ResourceLocation registry) {
        return switch (registry.m_135815_()) {
            case "item" -> "items";
            case "block" -> "blocks";
            case "entity_type" -> "entity_types";
            case "fluid" -> "fluids";
            case "game_event" -> "game_events";
            default -> registry.m_135815_();
        };
    }
}

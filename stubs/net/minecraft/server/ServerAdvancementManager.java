// Stand-in for net.minecraft.server.ServerAdvancementManager: the advancements declared as data/<ns>/advancements/**.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /**
     * Reads every advancement JSON: its "criteria" names and "requirements" (default: each criterion is required).
     * As Forge's reload, a file whose "conditions" fail is left out.
     */
    public ServerAdvancementManager() {
        ICondition.IContext context = new ICondition.IContext() {};
        for (Map.Entry<ResourceLocation, JsonElement> file : DataFiles.list("advancements").entrySet()) {
            JsonObject json = file.getValue().getAsJsonObject();
            if (json.has("conditions") && !CraftingHelper.processConditions(json.getAsJsonArray("conditions"), context)) continue;
            JsonObject criteria = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
            List<List<String>> requirements = new ArrayList<>();
            if (json.has("requirements")) {
                for (JsonElement group : json.getAsJsonArray("requirements")) {
                    List<String> names = new ArrayList<>();
                    for (JsonElement name : (JsonArray) group) names.add(name.getAsString());
                    requirements.add(names);
                }
            } else {
                for (String name : criteria.keySet()) requirements.add(List.of(name));
            }
            advancements.put(file.getKey(), new Advancement(file.getKey(), criteria.keySet(), requirements));
        }
    }

    /** getAdvancement: null when no such advancement is declared */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}

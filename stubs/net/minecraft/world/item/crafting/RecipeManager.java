// Stand-in for net.minecraft.world.item.crafting.RecipeManager: the recipes of data/*/recipes/*.json whose conditions hold.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import com.google.gson.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.DataFiles;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private List<Recipe<?>> recipes;

    /** getRecipes: read once, on first use (after the mods have registered their items and serializers) */
    public Collection<Recipe<?>> m_44051_() {
        if (recipes == null) recipes = load();
        return recipes;
    }

    /**
     * As vanilla's reload: a file whose Forge "conditions" fail is left out; its "type" names a registered serializer
     * (fromJson) or else a vanilla recipe kind, kept here by its result; a recipe that fails to read is skipped.
     */
    private static List<Recipe<?>> load() {
        List<Recipe<?>> out = new ArrayList<>();
        ICondition.IContext context = new ICondition.IContext() {};
        for (Map.Entry<ResourceLocation, JsonElement> file : DataFiles.list("recipes").entrySet()) {
            try {
                JsonObject json = file.getValue().getAsJsonObject();
                if (json.has("conditions") && !CraftingHelper.processConditions(json.getAsJsonArray("conditions"), context)) continue;
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(json.get("type").getAsString()));
                Recipe<?> recipe = serializer != null ? serializer.m_6729_(file.getKey(), json) : ResultRecipe.read(json);
                if (recipe != null) out.add(recipe);
            } catch (RuntimeException skipped) {
                // vanilla logs a recipe it cannot parse and goes on
            }
        }
        return out;
    }

    /** A vanilla recipe (shaped, shapeless, smithing, cooking …) known by its result only. */
    private record ResultRecipe(ItemStack result) implements Recipe<Container> {
        static ResultRecipe read(JsonObject json) {
            JsonElement r = json.get("result");
            String id = r.isJsonObject() ? r.getAsJsonObject().get("item").getAsString() : r.getAsString();
            int count = r.isJsonObject() && r.getAsJsonObject().has("count") ? r.getAsJsonObject().get("count").getAsInt() : 1;
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item == null) throw new JsonSyntaxException("Unknown item '" + id + "'");
            return new ResultRecipe(new ItemStack(item, count));
        }

        @Override public ItemStack m_8043_(RegistryAccess access) { return result.m_41777_(); }
        @Override public ItemStack m_5874_(Container c, RegistryAccess access) { return result.m_41777_(); }
        @Override public boolean m_5818_(Container c, net.minecraft.world.level.Level level) { throw new UnsupportedOperationException("grid matching is not modelled"); }
        @Override public boolean m_8004_(int width, int height) { throw new UnsupportedOperationException("not modelled"); }
        @Override public RecipeSerializer<?> m_7707_() { throw new UnsupportedOperationException("not modelled"); }
    }
}

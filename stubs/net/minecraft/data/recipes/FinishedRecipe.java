// Stand-in for net.minecraft.data.recipes.FinishedRecipe: a generated recipe that serialises itself (and its advancement) to JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public interface FinishedRecipe {
    /** serializeRecipeData: writes the recipe's fields. */
    void m_7917_(JsonObject json);

    /** serializeRecipe: {"type": <serializer id>, …serializeRecipeData}. */
    default JsonObject m_125966_() {
        JsonObject json = new JsonObject();
        ResourceLocation type = ForgeRegistries.RECIPE_SERIALIZERS.getKey(this.m_6637_());
        if (type == null) throw new IllegalStateException("Unregistered recipe serializer for recipe " + this.m_6445_());
        json.addProperty("type", type.toString());
        this.m_7917_(json);
        return json;
    }

    /** getId */
    ResourceLocation m_6445_();

    /** getType: the recipe's serializer. */
    RecipeSerializer<?> m_6637_();

    /** serializeAdvancement: the unlock advancement's JSON, or null for none. */
    JsonObject m_5860_();

    /** getAdvancementId: the unlock advancement's id, or null. */
    ResourceLocation m_6448_();
}

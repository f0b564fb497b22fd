/*
 * Reads and writes the recipes-enabled condition for recipe JSON; with no state to carry, reading
 * returns the singleton whatever the object contains.
 */
package com.pridalio.toastbows.recipe;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public class RecipesEnabledConditionSerializer implements IConditionSerializer<RecipesEnabledCondition> {
    public static final RecipesEnabledConditionSerializer INSTANCE = new RecipesEnabledConditionSerializer();

    /**
     * Left empty because the condition holds no properties.
     */
    @Override
    public void write(JsonObject json, RecipesEnabledCondition value) {}

    @Override
    public RecipesEnabledCondition read(JsonObject json) {
        return RecipesEnabledCondition.INSTANCE;
    }

    /**
     * Returns the condition's own ID so serializer and condition stay paired.
     */
    @Override
    public ResourceLocation getID() {
        return RecipesEnabledCondition.ID;
    }
}

/*
 * Gates recipe loading on the general recipes flag: recipe JSON listing this condition loads only
 * while Config.ENABLE_RECIPES reads true.
 */
package com.pridalio.toastbows.recipe;

import com.pridalio.toastbows.Config;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;

public class RecipesEnabledCondition implements ICondition {
    /**
     * Shared with the serializer's getID, which is how JSON references resolve to this class.
     */
    public static final ResourceLocation ID = new ResourceLocation("toasts_bows", "recipes_enabled");

    public static final RecipesEnabledCondition INSTANCE = new RecipesEnabledCondition();

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        return Config.ENABLE_RECIPES.get();
    }
}

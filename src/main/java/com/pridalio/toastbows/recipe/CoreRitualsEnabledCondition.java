/*
 * Gates recipe loading on the core-rituals config flag: Forge checks this condition while reading
 * recipe JSON and keeps the recipe only if test returns true.
 */
package com.pridalio.toastbows.recipe;

import com.pridalio.toastbows.Config;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;

public class CoreRitualsEnabledCondition implements ICondition {
    /**
     * Must match the ID its serializer reports, so JSON naming this condition type resolves here.
     */
    public static final ResourceLocation ID = new ResourceLocation("toasts_bows", "core_rituals_enabled");

    public static final CoreRitualsEnabledCondition INSTANCE = new CoreRitualsEnabledCondition();

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        // Reads the flag at each test, so its value when recipes load decides the outcome.
        return Config.ENABLE_CORE_RITUALS.get();
    }
}

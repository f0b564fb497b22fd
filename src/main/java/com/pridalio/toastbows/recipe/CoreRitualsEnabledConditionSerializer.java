/*
 * Maps the core-rituals condition to and from recipe JSON; because the condition carries no
 * fields, reading yields the shared singleton and writing adds nothing.
 */
package com.pridalio.toastbows.recipe;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public class CoreRitualsEnabledConditionSerializer implements IConditionSerializer<CoreRitualsEnabledCondition> {
    public static final CoreRitualsEnabledConditionSerializer INSTANCE = new CoreRitualsEnabledConditionSerializer();

    /**
     * Left empty because the condition has no properties to store.
     */
    @Override
    public void write(JsonObject json, CoreRitualsEnabledCondition value) {}

    /**
     * Ignores the JSON contents and returns the one instance, so every recipe using this condition
     * shares it.
     */
    @Override
    public CoreRitualsEnabledCondition read(JsonObject json) {
        return CoreRitualsEnabledCondition.INSTANCE;
    }

    /**
     * Reuses the condition's ID so both sides name the same type.
     */
    @Override
    public ResourceLocation getID() {
        return CoreRitualsEnabledCondition.ID;
    }
}

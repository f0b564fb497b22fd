// Stand-in for net.minecraftforge.common.crafting.conditions.IConditionSerializer (compile surface).
package net.minecraftforge.common.crafting.conditions;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

public interface IConditionSerializer<T extends ICondition> {
    ResourceLocation getID();
    T read(JsonObject json);
    void write(JsonObject json, T value);
}

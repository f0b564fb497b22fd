// Stand-in for net.minecraftforge.common.crafting.conditions.IConditionSerializer (compile surface).
package net.minecraftforge.common.crafting.conditions;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraft.resources.ResourceLocation;

public interface IConditionSerializer<T extends ICondition> {
    ResourceLocation getID();
    T read(JsonObject json);
    void write(JsonObject json, T value);
}

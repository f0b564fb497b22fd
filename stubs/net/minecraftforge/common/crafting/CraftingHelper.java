// Stand-in for Forge's CraftingHelper: the registry of recipe condition serializers.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.common.crafting.conditions.ModLoadedCondition;

import java.util.HashMap;
import java.util.Map;

public class CraftingHelper {
    private static final Map<ResourceLocation, IConditionSerializer<?>> conditions = new HashMap<>();

    static {
        // Only the mod-loaded condition is registered here, where Forge also registers its other
        // built-in types, such as and, or, not, true and false.
        register(ModLoadedCondition.Serializer.INSTANCE);
    }

    public static <T extends ICondition> IConditionSerializer<T> register(IConditionSerializer<T> serializer) {
        ResourceLocation key = serializer.getID();
        if (conditions.containsKey(key)) throw new IllegalStateException("Duplicate recipe condition serializer: " + key);
        conditions.put(key, serializer);
        return serializer;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ICondition> JsonObject serialize(T condition) {
        IConditionSerializer<T> serializer = (IConditionSerializer<T>) conditions.get(condition.getID());
        if (serializer == null) throw new JsonSyntaxException("Unknown condition type: " + condition.getID());
        JsonObject json = new JsonObject();
        json.addProperty("type", condition.getID().toString());
        serializer.write(json, condition);
        return json;
    }

    public static ICondition getCondition(JsonObject json) {
        // A missing type gives a NullPointerException here, where Forge throws
        // JsonSyntaxException.
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        IConditionSerializer<?> serializer = conditions.get(type);
        if (serializer == null) throw new JsonSyntaxException("Unknown condition type: " + type);
        return serializer.read(json);
    }

    /** processConditions: every condition in the array holds. */
    public static boolean processConditions(JsonArray conditions, ICondition.IContext context) {
        for (JsonElement e : conditions)
            if (!getCondition(e.getAsJsonObject()).test(context)) return false;
        return true;
    }
}

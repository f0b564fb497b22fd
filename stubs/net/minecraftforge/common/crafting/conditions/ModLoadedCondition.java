// Stand-in for Forge's ModLoadedCondition: holds when the named mod is loaded.
package net.minecraftforge.common.crafting.conditions;

import com.google.gson.JsonObject;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;

public class ModLoadedCondition implements ICondition {
    private static final ResourceLocation NAME = new ResourceLocation("forge", "mod_loaded");
    private final String modid;

    public ModLoadedCondition(String modid) { this.modid = modid; }
    public ResourceLocation getID() { return NAME; }
    public boolean test(ICondition.IContext context) { return ModList.get().isLoaded(modid); }

    public static class Serializer implements IConditionSerializer<ModLoadedCondition> {
        public static final Serializer INSTANCE = new Serializer();

        public void write(JsonObject json, ModLoadedCondition value) { json.addProperty("modid", value.modid); }
        /**
         * A missing modid key gives a NullPointerException here, while Forge reads it with
         * GsonHelper, which throws JsonSyntaxException.
         */
        public ModLoadedCondition read(JsonObject json) { return new ModLoadedCondition(json.get("modid").getAsString()); }
        public ResourceLocation getID() { return NAME; }
    }
}

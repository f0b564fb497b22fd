/*
 * Data-generates the mod's recipe JSON, building each recipe as a raw Gson object rather than
 * through typed vanilla builders. The recipe hook calls one helper per recipe shape. Each helper
 * returns a RecipeBuilder holding the recipe name and its JSON; optional setters add fields,
 * conditions attaches load conditions, and save wraps name and JSON in a JsonFinishedRecipe for
 * the writer. Each recipe written here gets the recipes-enabled condition, and those using other
 * mods' items also get a mod-loaded check. Recipe ids live in the toasts_bows namespace, and
 * unless shapedResult is used the output item has the same path as the recipe name.
 */
package com.pridalio.toastbows.datagen;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridalio.toastbows.recipe.RecipesEnabledCondition;

import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.ModLoadedCondition;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Data-generates the mod's recipes as JSON. Every recipe is gated behind the mod's recipes-enabled
 * condition, and the optional-mod recipes are additionally guarded by a mod-loaded check.
 */
public class ModRecipeProvider extends RecipeProvider {
    /**
     * One shared instance, compared by identity in RecipeBuilder.conditions. There it is written
     * as a literal toasts_bows:recipes_enabled condition instead of going through
     * CraftingHelper.serialize; a different instance would take the serialize path.
     */
    private static final ICondition ENABLED = RecipesEnabledCondition.INSTANCE;

    /**
     * A Forge mod-loaded condition, serialized through CraftingHelper when
     * RecipeBuilder.conditions writes it.
     */
    private static ICondition modLoaded(String modid) {
        return new ModLoadedCondition(modid);
    }

    public ModRecipeProvider(PackOutput output) {
        super(output);
    }

    /**
     * Each call below builds one recipe and hands it to the writer. The recipe name becomes the id
     * toasts_bows:<name>, so two recipes given the same name would share one id.
     */
    @Override
    protected void m_245200_(Consumer<FinishedRecipe> writer) {
        // --- Optional-mod recipes ---------------------------------------------------------

        shaped("gravititebow", 1, null, false, new String[]{" XS", "XBS", " XS"},
                'X', ing("aether:enchanted_gravitite"), 'B', ing("minecraft:bow"), 'S', ing("minecraft:string"))
                .conditions(ENABLED, modLoaded("aether")).save(writer);
        shaped("armorshardbow", 1, null, false, new String[]{" MS", "MBS", " MS"},
                'M', ing("twilightforest:knightmetal_ingot"), 'B', ing("minecraft:bow"), 'S', ing("minecraft:string"))
                .conditions(ENABLED, modLoaded("twilightforest")).save(writer);
        // The centre ingredient is Twilight Forest's ice bow rather than a vanilla bow, so this
        // recipe upgrades that mod's bow.
        shaped("fierybow", 1, null, false, new String[]{" MS", "MBS", " MS"},
                'M', ing("twilightforest:fiery_ingot"), 'B', ing("twilightforest:ice_bow"), 'S', ing("minecraft:string"))
                .conditions(ENABLED, modLoaded("twilightforest")).save(writer);
        shaped("nagabow", 1, null, false, new String[]{" MS", "MBS", " MS"},
                'M', ing("twilightforest:naga_scale"), 'B', ing("twilightforest:naga_trophy"), 'S', ing("minecraft:string"))
                .conditions(ENABLED, modLoaded("twilightforest")).save(writer);
        // Uses the mod's own recipe type, so every field beyond type is set through the builder
        // setters, including an explicit empty group and a vanilla enchanted book as the result.
        custom("wormkiller_book", "toasts_bows:wormkiller_book")
                .category("misc").group("")
                .ingredients(ing("minecraft:book"), ing("twilightforest:naga_trophy"))
                .result("minecraft:enchanted_book", 1)
                .conditions(ENABLED, modLoaded("twilightforest")).save(writer);

        // Smithing arguments are template, base, addition and result in that order, and the result
        // count is always 1.
        smithing("blazingbow", "minecraft:netherite_upgrade_smithing_template", "minecraft:bow",
                "bosses_of_mass_destruction:blazing_eye", "toasts_bows:blazingbow")
                .conditions(ENABLED, modLoaded("bosses_of_mass_destruction")).save(writer);
        smithing("fruitbow", "bosses_of_mass_destruction:void_lily", "minecraft:bow",
                "bosses_of_mass_destruction:crystal_fruit", "toasts_bows:fruitbow")
                .conditions(ENABLED, modLoaded("bosses_of_mass_destruction")).save(writer);
        smithing("tanimabow", "minecraft:netherite_upgrade_smithing_template", "minecraft:bow",
                "bosses_of_mass_destruction:ancient_anima", "toasts_bows:tanimabow")
                .conditions(ENABLED, modLoaded("bosses_of_mass_destruction")).save(writer);
        smithing("airrunebow", "legendary_monsters:air_rune", "minecraft:bow",
                "legendary_monsters:wand_of_clouds", "toasts_bows:airrunebow")
                .conditions(ENABLED, modLoaded("legendary_monsters")).save(writer);
        shaped("portalshardbow", 1, null, false, new String[]{" PE", "PBE", " PE"},
                'P', ing("legendary_monsters:portal_shard"), 'B', ing("legendary_monsters:bottle_of_annihilation"),
                'E', ing("legendary_monsters:enderitium_ingot"))
                .conditions(ENABLED, modLoaded("legendary_monsters")).save(writer);
        smithing("soulgreatbow", "legendary_monsters:metal_debris", "minecraft:bow",
                "legendary_monsters:corrupted_soul", "toasts_bows:soulgreatbow")
                .conditions(ENABLED, modLoaded("legendary_monsters")).save(writer);

        // The template slot holds a mod item instead of a smithing template, and the addition is a
        // plain netherite ingot.
        smithing("icycrystalbow", "mowziesmobs:ice_crystal", "minecraft:bow", "minecraft:netherite_ingot", "toasts_bows:icycrystalbow")
                .conditions(ENABLED, modLoaded("mowziesmobs")).save(writer);
        // Eight ingredients (six masks, the visage and a bow); being shapeless, they may sit in
        // any arrangement.
        shapeless("umvuthisbow", 1, null, false,
                ing("mowziesmobs:umvuthana_mask_fury"), ing("mowziesmobs:umvuthana_mask_fear"),
                ing("mowziesmobs:umvuthana_mask_rage"), ing("mowziesmobs:umvuthana_mask_bliss"),
                ing("mowziesmobs:umvuthana_mask_misery"), ing("mowziesmobs:umvuthana_mask_faith"),
                ing("mowziesmobs:sol_visage"), ing("minecraft:bow"))
                .conditions(ENABLED, modLoaded("mowziesmobs")).save(writer);

        // Create's mechanical crafting reads this 5 by 5 pattern, in which spaces are empty cells.
        // W uses the planks item tag, so any plank matches.
        mechanical("cogwheelbow", new String[]{" WGW ", "WGGGW", "GGBGG", "WGGGW", " WGW "},
                'W', ingTag("minecraft:planks"), 'G', ing("create:cogwheel"), 'B', ing("minecraft:bow"))
                .conditions(ENABLED, modLoaded("create")).save(writer);
        // Each Create tier takes the previous tier's bow as its centre, giving the chain
        // cogwheelbow, then andesitecogwheelbow, then brasscogwheelbow.
        mechanical("andesitecogwheelbow", new String[]{" WGW ", "WGGGW", "GGBGG", "WGGGW", " WGW "},
                'W', ing("create:andesite_casing"), 'G', ing("create:cogwheel"), 'B', ing("toasts_bows:cogwheelbow"))
                .conditions(ENABLED, modLoaded("create")).save(writer);
        mechanical("brasscogwheelbow", new String[]{" WGW ", "WGGGW", "GGBGG", "WGGGW", " WGW "},
                'W', ing("create:brass_casing"), 'G', ing("create:gearbox"), 'B', ing("toasts_bows:andesitecogwheelbow"))
                .conditions(ENABLED, modLoaded("create")).save(writer);

        // --- Recipes without other mods ---------------------------------------------------

        shaped("bambow", 1, null, false, new String[]{"NBS", "BAS", "NBS"},
                'N', ing("minecraft:netherite_ingot"), 'B', ing("minecraft:bamboo"), 'S', ing("minecraft:string"), 'A', ing("minecraft:bow"))
                .conditions(ENABLED).save(writer);
        // A non-null category and a true flag add the category and show_notification fields; null
        // and false, as in bambow above, leave both out.
        shaped("batbow", 1, "equipment", true, new String[]{" MS", "MBS", " MS"},
                'M', ing("toasts_bows:meetal"), 'B', ing("minecraft:bow"), 'S', ing("minecraft:string"))
                .conditions(ENABLED).save(writer);
        shaped("beeshoney", 1, "equipment", true, new String[]{" HS", "HS ", "S  "},
                'H', ing("minecraft:honeycomb"), 'S', ing("minecraft:string"))
                .conditions(ENABLED).save(writer);

        // The potion uses Forge's nbt ingredient, so only a potion whose NBT matches the given
        // string counts.
        shapeless("bindarrow", 8, "misc", false,
                ing("toasts_bows:diamond_arrow"), ing("minecraft:vine"), ingNbt("minecraft:potion", "{Potion:\"minecraft:strong_slowness\"}"))
                .conditions(ENABLED).save(writer);
        // Blaze powder is listed three times, so the recipe needs three separate powders alongside
        // the arrow and sword.
        shapeless("brokenarrow", 16, "misc", false,
                ing("toasts_bows:diamond_arrow"), ing("minecraft:diamond_sword"),
                ing("minecraft:blaze_powder"), ing("minecraft:blaze_powder"), ing("minecraft:blaze_powder"))
                .conditions(ENABLED).save(writer);

        shaped("chrono", 1, "equipment", true, new String[]{" CS", "CS ", "S  "},
                'C', ing("minecraft:clock"), 'S', ing("minecraft:string"))
                .conditions(ENABLED).save(writer);
        shaped("daedalus", 1, "equipment", true, new String[]{" DS", "DS ", "S  "},
                'D', ing("minecraft:diamond_block"), 'S', ing("minecraft:string"))
                .conditions(ENABLED).save(writer);
        // The diamond arrow made here is itself an ingredient of bindarrow, brokenarrow,
        // echo_arrow, melty_arrow and water_arrow.
        shaped("diamond_arrow", 16, "misc", true, new String[]{"AAA", "ADA", "AAA"},
                'A', ing("minecraft:arrow"), 'D', ing("minecraft:diamond"))
                .conditions(ENABLED).save(writer);
        shaped("dusklight", 1, "equipment", true, new String[]{" BN", "BN ", "N  "},
                'B', ing("minecraft:bow"), 'N', ing("minecraft:netherite_ingot"))
                .conditions(ENABLED).save(writer);
        shaped("echo_arrow", 16, "misc", true, new String[]{"AAA", "AEA", "AAA"},
                'A', ing("toasts_bows:diamond_arrow"), 'E', ing("minecraft:echo_shard"))
                .conditions(ENABLED).save(writer);
        shaped("magic_quiver", 1, "equipment", true, new String[]{" LA", "LAL", "LL "},
                'L', ing("minecraft:leather"), 'A', ing("minecraft:arrow"))
                .conditions(ENABLED).save(writer);
        // The F key maps to a JSON array, which vanilla reads as any one of the listed meats. The
        // 1 by 3 pattern needs a single column.
        shaped("meetal", 1, "misc", true, new String[]{"M", "I", "F"},
                'M', ing("minecraft:milk_bucket"), 'I', ing("minecraft:iron_ingot"),
                'F', ingAny(ing("minecraft:beef"), ing("minecraft:porkchop"), ing("minecraft:chicken"),
                        ing("minecraft:mutton"), ing("minecraft:rabbit")))
                .conditions(ENABLED).save(writer);
        shaped("melty_arrow", 16, null, false, new String[]{" AA", "BDA", " B "},
                'A', ing("minecraft:amethyst_shard"), 'B', ing("minecraft:blaze_rod"), 'D', ing("toasts_bows:diamond_arrow"))
                .conditions(ENABLED).save(writer);
        // Its output is the base of winchcrossbow just below, so the two recipes form a chain.
        smithing("netherite_crossbow", "minecraft:netherite_upgrade_smithing_template", "minecraft:crossbow",
                "minecraft:netherite_ingot", "toasts_bows:netherite_crossbow").conditions(ENABLED).save(writer);
        smithing("winchcrossbow", "minecraft:netherite_upgrade_smithing_template", "toasts_bows:netherite_crossbow",
                "minecraft:nether_star", "toasts_bows:winchcrossbow").conditions(ENABLED).save(writer);
        // A second route to the vortex under its own name. shapedResult lets the id differ from
        // the output item, whereas shaped would give this recipe the id toasts_bows:vortex, which
        // the recipe further down already uses.
        shapedResult("vortex_from_nether_star", "toasts_bows:vortex", 1, "equipment", true, new String[]{" AB", "AB ", "B  "},
                'A', ing("minecraft:nether_star"), 'B', ing("minecraft:string"))
                .conditions(ENABLED).save(writer);

        shaped("singularity", 1, "equipment", true, new String[]{" NS", "NS ", "S  "},
                'N', ing("minecraft:netherite_ingot"), 'S', ing("minecraft:string"))
                .conditions(ENABLED).save(writer);
        shaped("snowbow", 1, null, false, new String[]{"NBS", "BAS", "NBS"},
                'N', ing("minecraft:netherite_ingot"), 'B', ing("minecraft:blue_ice"), 'S', ing("minecraft:snow_block"), 'A', ing("minecraft:bow"))
                .conditions(ENABLED).save(writer);
        // Digits work as keys like letters, since keyMap turns each key character into a string.
        shaped("toastquiver", 1, "equipment", true, new String[]{" 1 ", "121", "11 "},
                '1', ing("toasts_bows:meetal"), '2', ing("minecraft:chest"))
                .conditions(ENABLED).save(writer);
        shaped("vortex", 1, "equipment", true, new String[]{" NC", "NB ", " NC"},
                'N', ing("minecraft:nautilus_shell"), 'C', ing("minecraft:prismarine_crystals"), 'B', ing("minecraft:bow"))
                .conditions(ENABLED).save(writer);
        shaped("water_arrow", 64, "misc", true, new String[]{"AAA", "AIA", "AAA"},
                'A', ing("toasts_bows:diamond_arrow"), 'I', ing("minecraft:iron_ingot"))
                .conditions(ENABLED).save(writer);
    }

    // --- Recipe definition helpers --------------------------------------------------------

    private static RecipeBuilder shaped(String name, int count, @Nullable String category, boolean showNotification,
                                        String[] pattern, Object... keySpec) {
        // Ties the output to the name, e.g. shaped("batbow", 1, ...) yields one toasts_bows:batbow
        // under recipe id toasts_bows:batbow.
        return shapedResult(name, "toasts_bows:" + name, count, category, showNotification, pattern, keySpec);
    }

    private static RecipeBuilder shapedResult(String name, String resultItem, int count, @Nullable String category,
                                              boolean showNotification, String[] pattern, Object... keySpec) {
        // Fields go in a fixed order. category and show_notification appear only when given, so
        // null or false leave them out of the JSON.
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shaped");
        if (category != null) json.addProperty("category", category);
        json.add("pattern", stringArray(pattern));
        json.add("key", keyMap(keySpec));
        json.add("result", resultOf(resultItem, count));
        if (showNotification) json.addProperty("show_notification", true);
        return new RecipeBuilder(name, json);
    }

    /**
     * Ingredients are copied into the array in call order, and a repeated element stays repeated,
     * so each copy is a separate required item.
     */
    private static RecipeBuilder shapeless(String name, int count, @Nullable String category, boolean showNotification,
                                           JsonElement... ingredients) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shapeless");
        if (category != null) json.addProperty("category", category);
        JsonArray arr = new JsonArray();
        for (JsonElement e : ingredients) arr.add(e);
        json.add("ingredients", arr);
        json.add("result", resultOf("toasts_bows:" + name, count));
        if (showNotification) json.addProperty("show_notification", true);
        return new RecipeBuilder(name, json);
    }

    /**
     * Writes no category or notification field; each part is a plain item ingredient.
     */
    private static RecipeBuilder smithing(String name, String template, String base, String addition, String result) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:smithing_transform");
        json.add("template", ing(template));
        json.add("base", ing(base));
        json.add("addition", ing(addition));
        json.add("result", resultOf(result, 1));
        return new RecipeBuilder(name, json);
    }

    /**
     * Writes no category field, and the result count is always 1.
     */
    private static RecipeBuilder mechanical(String name, String[] pattern, Object... keySpec) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "create:mechanical_crafting");
        json.add("pattern", stringArray(pattern));
        json.add("key", keyMap(keySpec));
        json.add("result", resultOf("toasts_bows:" + name, 1));
        return new RecipeBuilder(name, json);
    }

    /**
     * Only type is set here. The caller must add every other field through the builder setters
     * before save, or the JSON holds just type and conditions.
     */
    private static RecipeBuilder custom(String name, String type) {
        JsonObject json = new JsonObject();
        json.addProperty("type", type);
        return new RecipeBuilder(name, json);
    }

    private static JsonArray stringArray(String[] values) {
        JsonArray arr = new JsonArray();
        for (String s : values) arr.add(s);
        return arr;
    }

    /**
     * keySpec alternates a Character and its JsonElement, e.g. 'B', ing("minecraft:bow") gives
     * "B": {"item":"minecraft:bow"}. An odd length throws ArrayIndexOutOfBoundsException, a
     * non-Character key throws ClassCastException, and a repeated key replaces its earlier entry.
     */
    private static JsonObject keyMap(Object... keySpec) {
        JsonObject key = new JsonObject();
        for (int i = 0; i < keySpec.length; i += 2) {
            key.add(String.valueOf((Character) keySpec[i]), (JsonElement) keySpec[i + 1]);
        }
        return key;
    }

    private static JsonObject ing(String item) {
        JsonObject o = new JsonObject();
        o.addProperty("item", item);
        return o;
    }

    /**
     * Forge nbt ingredient: the nbt value is stored as the raw string given, e.g.
     * {Potion:"minecraft:strong_slowness"}.
     */
    private static JsonObject ingNbt(String item, String nbt) {
        JsonObject o = new JsonObject();
        o.addProperty("type", "forge:nbt");
        o.addProperty("item", item);
        o.addProperty("nbt", nbt);
        return o;
    }

    /**
     * Matches any item in the named item tag rather than one item id.
     */
    private static JsonObject ingTag(String tag) {
        JsonObject o = new JsonObject();
        o.addProperty("tag", tag);
        return o;
    }

    /**
     * A bare array of ingredient objects, which vanilla accepts as an alternative of any one of
     * them.
     */
    private static JsonArray ingAny(JsonObject... options) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : options) arr.add(o);
        return arr;
    }

    /**
     * count is always written, even when it is 1.
     */
    private static JsonObject resultOf(String item, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("item", item);
        o.addProperty("count", count);
        return o;
    }

    /** Per-recipe builder returned so callers can attach extra fields and conditions before saving. */
    private static final class RecipeBuilder {
        /**
         * Becomes the path of the recipe id in save.
         */
        private final String name;
        /**
         * Setters change this object in place, so a field set twice, such as a category set by
         * shaped and then by category, keeps the last value.
         */
        private final JsonObject json;

        private RecipeBuilder(String name, JsonObject json) {
            this.name = name;
            this.json = json;
        }

        RecipeBuilder category(String category) {
            this.json.addProperty("category", category);
            return this;
        }

        RecipeBuilder group(String group) {
            this.json.addProperty("group", group);
            return this;
        }

        RecipeBuilder ingredients(JsonElement... ingredients) {
            JsonArray arr = new JsonArray();
            for (JsonElement e : ingredients) arr.add(e);
            this.json.add("ingredients", arr);
            return this;
        }

        RecipeBuilder result(String item, int count) {
            this.json.add("result", resultOf(item, count));
            return this;
        }

        /**
         * Replaces any earlier conditions array. ENABLED, matched by identity, is written as a
         * literal object, and every other condition goes through CraftingHelper.serialize. Order
         * follows the arguments.
         */
        RecipeBuilder conditions(ICondition... conditions) {
            JsonArray arr = new JsonArray();
            for (ICondition condition : conditions) {
                if (condition == ENABLED) {
                    JsonObject o = new JsonObject();
                    o.addProperty("type", "toasts_bows:recipes_enabled");
                    arr.add(o);
                } else {
                    arr.add(CraftingHelper.serialize(condition));
                }
            }
            this.json.add("conditions", arr);
            return this;
        }

        /**
         * Hands the writer the same JSON object this builder holds, without copying it.
         */
        void save(Consumer<FinishedRecipe> writer) {
            writer.accept(new JsonFinishedRecipe(new ResourceLocation("toasts_bows", this.name), this.json));
        }
    }

    /** A {@link FinishedRecipe} backed by an arbitrary JSON object so serializer-specific fields survive. */
    private record JsonFinishedRecipe(ResourceLocation id, JsonObject json) implements FinishedRecipe {
        /**
         * Returns the stored object itself, so a caller who changes it also changes this recipe.
         */
        @Override
        public JsonObject m_125966_() {
            return this.json;
        }

        /**
         * Copies each top-level field, type and conditions included, into the given object,
         * sharing the same JsonElement instances rather than copies.
         */
        @Override
        public void m_7917_(JsonObject out) {
            for (Map.Entry<String, JsonElement> e : this.json.entrySet()) out.add(e.getKey(), e.getValue());
        }

        @Override
        public ResourceLocation m_6445_() {
            return this.id;
        }

        /**
         * Looks up the serializer by the JSON's type id. An unregistered type, such as one from a
         * mod absent during generation, falls back to a fixed vanilla serializer rather than null.
         * Each helper sets type, which the get call here relies on.
         */
        @Override
        public RecipeSerializer<?> m_6637_() {
            ResourceLocation type = new ResourceLocation(this.json.get("type").getAsString());
            RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
            return serializer != null ? serializer : RecipeSerializer.f_44076_;
        }

        /**
         * Returns null, so nothing beyond the recipe JSON is supplied through this callback.
         */
        @Nullable
        @Override
        public JsonObject m_5860_() {
            return null;
        }

        /**
         * Also null, like the callback above.
         */
        @Nullable
        @Override
        public ResourceLocation m_6448_() {
            return null;
        }
    }
}

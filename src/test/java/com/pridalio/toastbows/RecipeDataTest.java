/*
 * Checks the mod's recipe and advancement data on the shared server. The data run's output is
 * compared byte for byte with the shipped recipes, and every condition is parsed and written back.
 * Config flags are switched off to see recipes and core advancements drop out of newly built
 * managers. Two tests look inside single recipes: the Worm Killer book's grid matching and the
 * bindarrow potion ingredient. Flags a test changes are set back before it ends.
 */
package com.pridalio.toastbows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridalio.toastbows.enchantment.ModEnchantments;
import com.pridalio.toastbows.recipe.RecipesEnabledCondition;
import com.pridalio.toastbows.recipe.WormKillerBookRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.DataFiles;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** The data run's recipes, their conditions and the Worm Killer book recipe (every partner mod present). */
class RecipeDataTest {
    /**
     * Every method is left at its default; the recipes_enabled condition is tested with this
     * context.
     */
    static final ICondition.IContext CONTEXT = new ICondition.IContext() {};

    @BeforeAll
    static void start() {
        TestGame.start(Map.of());
    }

    static Map<ResourceLocation, JsonElement> shipped() {
        // Ordered by the full id string, so the key set is sorted and compares stably with the
        // generated names.
        Map<ResourceLocation, JsonElement> shipped = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        DataFiles.list("recipes").forEach((id, json) -> { if (id.m_135827_().equals("toasts_bows")) shipped.put(id, json); });
        return shipped;
    }

    @Test
    void dataRunWritesTheShippedRecipesAndTheirConditionsReadBack(@TempDir Path out) throws IOException {
        ModLoader.get().runData(out);
        Path dir = out.resolve("data/toasts_bows/recipes");
        Set<String> generated;
        try (Stream<Path> files = Files.list(dir)) {
            generated = files.map(p -> p.getFileName().toString().replace(".json", "")).collect(Collectors.toCollection(TreeSet::new));
        }
        Map<ResourceLocation, JsonElement> shipped = shipped();
        // 37 generated files, whose names must equal the shipped ids' paths, so nothing is
        // generated without being shipped or shipped without being generated.
        assertEquals(37, generated.size());
        assertEquals(generated, shipped.keySet().stream().map(ResourceLocation::m_135815_).collect(Collectors.toCollection(TreeSet::new)));
        for (ResourceLocation id : shipped.keySet()) {
            String file = "data/toasts_bows/recipes/" + id.m_135815_() + ".json";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(file)) {
                // A byte comparison, so differences in formatting or key order fail as well; the
                // file name is the failure message.
                assertArrayEquals(in.readAllBytes(), Files.readAllBytes(out.resolve(file)), file);
            }
            JsonObject json = shipped.get(id).getAsJsonObject();
            JsonElement first = json.getAsJsonArray("conditions").get(0);
            // Each recipe's first condition has to be the shared RecipesEnabledCondition, which is
            // what lets the config switch every recipe off.
            assertSame(RecipesEnabledCondition.INSTANCE, CraftingHelper.getCondition(first.getAsJsonObject()), file);
            // Parsing each condition and serializing it again must give back its JSON unchanged.
            for (JsonElement c : json.getAsJsonArray("conditions"))
                assertEquals(c, CraftingHelper.serialize(CraftingHelper.getCondition(c.getAsJsonObject())), file);
        }
    }

    @Test
    void serverLoadsEveryRecipeWhileTheConfigEnablesThem() {
        assertEquals(shipped().size(), TestGame.server.m_129894_().m_44051_().size());
        ForgeConfigSpec.BooleanValue enabled = Config.ENABLE_RECIPES;
        // The finally block turns the flag back on even if an assert fails, since the server is
        // shared by the class.
        try {
            enabled.set(false);
            assertFalse(condition("toasts_bows:recipes_enabled").test(CONTEXT));
            // A RecipeManager built while the flag is off loads no recipes.
            assertTrue(new RecipeManager().m_44051_().isEmpty());
        } finally {
            enabled.set(true);
        }
        // Checked again after the reset: the condition reads the config when it is tested, not a
        // value kept from before.
        assertTrue(condition("toasts_bows:recipes_enabled").test(CONTEXT));
    }

    @Test
    void coreAdvancementsLoadOnlyWhileCoreRitualsAreEnabled() {
        // The manager is built with rituals off and the flag is set back right after; off keeps
        // what it loaded then.
        Config.ENABLE_CORE_RITUALS.set(false);
        ServerAdvancementManager off = new ServerAdvancementManager();
        Config.ENABLE_CORE_RITUALS.set(true);
        for (ResourceLocation id : DataFiles.list("advancements").keySet()) // of them only the core case's loads
            assertEquals(id.m_135815_().equals("core_case"), off.m_136041_(id) != null, id.toString());
        assertNotNull(TestGame.server.m_129889_().m_136041_(new ResourceLocation("toasts_bows", "vortex_core")));
    }

    @Test
    void wormKillerBookNeedsExactlyABookAndANagaTrophy() {
        Recipe<?> recipe = TestGame.server.m_129894_().m_44051_().stream()
                .filter(r -> r instanceof WormKillerBookRecipe).findFirst().orElseThrow();
        WormKillerBookRecipe book = (WormKillerBookRecipe) recipe;
        TransientCraftingContainer grid = new TransientCraftingContainer(null, 3, 3);
        // A book alone, in the centre slot 4 of the 3×3 grid, is not a match.
        grid.m_6836_(4, new ItemStack(Items.f_42517_));
        assertFalse(book.m_5818_(grid, TestGame.level));
        // The naga trophy is looked up by id from the twilightforest partner mod and placed in
        // slot 0.
        grid.m_6836_(0, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("twilightforest", "naga_trophy"))));
        assertTrue(book.m_5818_(grid, TestGame.level));
        ItemStack result = book.m_5874_(grid, null);
        assertSame(Items.f_42690_, result.m_41720_());
        // The result's stored enchantments are exactly Worm Killer at level 1.
        assertEquals(Map.of(ModEnchantments.WORM_KILLER.get(), 1), EnchantmentHelper.m_44882_(EnchantedBookItem.m_41163_(result)));
        // A second book in slot 8 breaks the match: exactly one book is wanted.
        grid.m_6836_(8, new ItemStack(Items.f_42517_));
        assertFalse(book.m_5818_(grid, TestGame.level));
    }

    @Test
    void bindArrowTakesOnlyAStrongSlownessPotion() {
        // Index 2 of the bindarrow recipe's ingredients, read straight from its shipped JSON.
        JsonElement potion = shipped().get(new ResourceLocation("toasts_bows", "bindarrow")).getAsJsonObject().getAsJsonArray("ingredients").get(2);
        ItemStack water = new ItemStack(Items.f_42589_), slowness = new ItemStack(Items.f_42589_);
        // Both stacks are the same item and differ only in the Potion tag, so the tag alone
        // decides the match.
        water.m_41784_().m_128359_("Potion", "minecraft:water");
        slowness.m_41784_().m_128359_("Potion", "minecraft:strong_slowness");
        assertFalse(Ingredient.m_43917_(potion).test(water));
        assertTrue(Ingredient.m_43917_(potion).test(slowness));
    }

    static ICondition condition(String type) {
        // Builds a JSON object with only a type field and parses it through the registered
        // condition serializers.
        return CraftingHelper.getCondition(JsonParser.parseString("{\"type\":\"" + type + "\"}").getAsJsonObject());
    }
}

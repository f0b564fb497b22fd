package com.pridalio.toastbows.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pridalio.toastbows.enchantment.ModEnchantments;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipe for the Worm Killer book: its ingredients (a book and a Naga trophy, as
 * {@code ModRecipeProvider} writes them), anywhere in the grid and nothing else, give an enchanted
 * book with Worm Killer I.
 */
public class WormKillerBookRecipe extends CustomRecipe {

    private final List<Ingredient> ingredients;

    public WormKillerBookRecipe(ResourceLocation id, CraftingBookCategory category, List<Ingredient> ingredients) {
        super(id, category);
        this.ingredients = ingredients;
    }

    /** Every filled slot takes up one ingredient not yet used, and every ingredient is used. */
    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        // A copy, so matching never changes the recipe's own list; each matched ingredient is
        // struck from the copy. Matching is greedy with no backtracking: a stack takes the first
        // unused ingredient that accepts it. With a book and a trophy, a grid of trophy plus book
        // matches, two books fail at the second book, and a lone book leaves the trophy unused.
        List<Ingredient> unused = new ArrayList<>(this.ingredients);
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            Ingredient match = unused.stream().filter(ingredient -> ingredient.test(stack)).findFirst().orElse(null);
            if (match == null) return false;
            unused.remove(match);
        }
        return unused.isEmpty();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
        return EnchantedBookItem.m_41161_(new EnchantmentInstance(ModEnchantments.WORM_KILLER.get(), 1));
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // Only checks that there are enough cells: two ingredients fit a 1x2 grid or larger, but
        // not 1x1.
        return width * height >= this.ingredients.size();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Serializer.INSTANCE;
    }

    /** Reads "category" and "ingredients" of the {@code toasts_bows:wormkiller_book} JSON. */
    public static class Serializer implements RecipeSerializer<WormKillerBookRecipe> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public WormKillerBookRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // Upper-cased with Locale.ROOT, so "misc" maps to MISC in any JVM locale. An unknown
            // name throws from valueOf, and a missing key gives MISC.
            CraftingBookCategory category = json.has("category")
                    ? CraftingBookCategory.valueOf(json.get("category").getAsString().toUpperCase(Locale.ROOT))
                    : CraftingBookCategory.MISC;
            List<Ingredient> ingredients = new ArrayList<>();
            // A JSON object without an "ingredients" array makes this loop throw a
            // NullPointerException.
            for (JsonElement element : json.getAsJsonArray("ingredients")) {
                ingredients.add(Ingredient.m_43917_(element));
            }
            return new WormKillerBookRecipe(id, category, ingredients);
        }

        @Override
        public WormKillerBookRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // These reads must mirror the writes in m_6178_ below, one for one and in the same
            // order.
            CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
            int count = buf.m_130242_();
            List<Ingredient> ingredients = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                ingredients.add(Ingredient.m_43940_(buf));
            }
            return new WormKillerBookRecipe(id, category, ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, WormKillerBookRecipe recipe) {
            buf.m_130068_(recipe.m_245232_());
            buf.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) {
                ingredient.m_43923_(buf);
            }
        }
    }
}

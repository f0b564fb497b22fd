// Stand-in for net.minecraft.data.recipes.RecipeProvider: runs the mod's buildRecipes and writes each recipe (and advancement) JSON.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public abstract class RecipeProvider implements DataProvider {
    private final PackOutput output;

    public RecipeProvider(PackOutput output) { this.output = output; }

    /**
     * run: each recipe from buildRecipes goes to data/<ns>/recipes/<path>.json (serializeRecipe), its advancement, when it
     * has one, to data/<ns>/advancements/<advancement path>.json; a second recipe with the same id fails, as vanilla does.
     */
    @Override
    public void m_213708_() throws IOException {
        Set<ResourceLocation> ids = new HashSet<>();
        try {
            // Each recipe is written as soon as it is handed over, unlike vanilla's run, which
            // returns a future.
            this.m_245200_(recipe -> {
                if (!ids.add(recipe.m_6445_())) throw new IllegalStateException("Duplicate recipe " + recipe.m_6445_());
                try {
                    DataProvider.saveStable(recipe.m_125966_(), path("recipes", recipe.m_6445_()));
                    JsonObject advancement = recipe.m_5860_();
                    if (advancement != null) DataProvider.saveStable(advancement, path("advancements", recipe.m_6448_()));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }

    /** The JSON file of an id under data/<namespace>/<kind>/ (vanilla's PackOutput.PathProvider.json). */
    private Path path(String kind, ResourceLocation id) {
        return output.m_245114_().resolve("data").resolve(id.m_135827_()).resolve(kind).resolve(id.m_135815_() + ".json");
    }

    /** buildRecipes: hands every recipe to the writer. */
    protected abstract void m_245200_(Consumer<FinishedRecipe> writer);
}

/*
 * Registers this mod's recipe serializers under the toasts_bows namespace through a deferred
 * register; register must be given an event bus during setup so the entries are added when Forge
 * fires its registry events.
 */
package com.pridalio.toastbows.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipeSerializers {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "toasts_bows");

    /**
     * The supplier hands out WormKillerBookRecipe's shared serializer instance, so recipe JSON
     * refers to it as toasts_bows:wormkiller_book.
     */
    public static final RegistryObject<RecipeSerializer<?>> WORM_KILLER_BOOK = SERIALIZERS.register("wormkiller_book", () -> WormKillerBookRecipe.Serializer.INSTANCE);

    public static void register(IEventBus eventBus) {
        // Without this call the serializer never reaches the registry and recipes using it fail to
        // load.
        SERIALIZERS.register(eventBus);
    }
}

// Stand-in for The Aether's @Mod class: when the run marks "aether" present, registers the boss entity types the mod looks up by id (aether:slider, aether:valkyrie_queen, for their loot tables).
package com.aetherteam.aether;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("aether")
public final class Aether {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "aether");
    /** The bosses are only known by their types here (no entity class: nothing in the mod makes one). */
    public static final RegistryObject<EntityType<Entity>> SLIDER = ENTITY_TYPES.register("slider",
            () -> EntityType.Builder.m_20710_(MobCategory.MONSTER).m_20699_(2.0F, 2.0F).m_20712_("slider"));
    public static final RegistryObject<EntityType<Entity>> VALKYRIE_QUEEN = ENTITY_TYPES.register("valkyrie_queen",
            () -> EntityType.Builder.m_20710_(MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("valkyrie_queen"));

    public Aether() {
        if (ModList.get().isLoaded("aether")) ENTITY_TYPES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }
}

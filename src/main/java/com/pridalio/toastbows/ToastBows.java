/*
 * Mod entry point: the constructor registers the mod's registries, two common config files, two
 * recipe condition serializers and three mod-bus listeners, then puts the event handlers on the
 * Forge bus. Bosses of Mass Destruction entities are registered only when that mod is present. The
 * network channel and the Curios hookup wait until common setup. The mod id also appears as a
 * literal in the config file names and in other classes, so all of them change together.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.compat.curios.CuriosCompat;
import com.pridalio.toastbows.datagen.ModRecipeProvider;
import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.enchantment.ModEnchantments;
import com.pridalio.toastbows.entity.AbundanceClone;
import com.pridalio.toastbows.entity.BomdRegistrations;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.event.ModEventHandlers;
import com.pridalio.toastbows.item.ModCreativeModTabs;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.menu.ModMenuTypes;
import com.pridalio.toastbows.network.ModMessages;
import com.pridalio.toastbows.recipe.CoreRitualsEnabledConditionSerializer;
import com.pridalio.toastbows.recipe.ModRecipeSerializers;
import com.pridalio.toastbows.recipe.RecipesEnabledConditionSerializer;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ToastBows.MOD_ID)
public class ToastBows {
    public static final String MOD_ID = "toasts_bows";

    public ToastBows() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        Moditems.register(modEventBus);
        ModEntities.register(modEventBus);
        // Checked at construction, so the BOMD entity types exist only in runs where that mod is
        // loaded.
        if (ModList.get().isLoaded("bosses_of_mass_destruction")) {
            BomdRegistrations.registerEntities(modEventBus);
        }
        ModEffects.register(modEventBus);
        ModEnchantments.register(modEventBus);
        ModAttributes.ATTRIBUTES.register(modEventBus);
        ModSounds.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModRecipeSerializers.register(modEventBus);
        ModCreativeModTabs.register(modEventBus);

        // Both configs are COMMON and are told apart only by file name, so each spec gets its own
        // toml.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "toasts_bows-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.CORE_SPEC, "toasts_bows-cores.toml");

        CraftingHelper.register(RecipesEnabledConditionSerializer.INSTANCE);
        CraftingHelper.register(CoreRitualsEnabledConditionSerializer.INSTANCE);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(this::gatherData);

        // Registering the instance subscribes the non-static handlers of ModEventHandlers and
        // registering the class subscribes its static ones, so each call covers one kind.
        MinecraftForge.EVENT_BUS.register(new ModEventHandlers());
        MinecraftForge.EVENT_BUS.register(ModEventHandlers.class);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Queued work runs on the main thread after the parallel setup phase. ModMessages.CHANNEL
        // stays null until this runs, and CuriosCompat is only called when curios is loaded.
        event.enqueueWork(() -> {
            ModMessages.register();
            if (ModList.get().isLoaded("curios")) {
                CuriosCompat.register();
            }
        });
    }

    private void registerAttributes(EntityAttributeCreationEvent event) {
        // Each of the three mod entities gets its attribute set here. BATWING reuses Bat's set,
        // and HONEY_BEE starts from Mob's set with one attribute set to 2.0.
        event.put(ModEntities.BATWING.get(), Bat.m_27455_().m_22265_());
        event.put(ModEntities.HONEY_BEE.get(), Mob.m_21552_().m_22268_(Attributes.f_22281_, 2.0).m_22265_());
        event.put(ModEntities.ABUNDANCE_CLONE.get(), AbundanceClone.createAttributes().m_22265_());
    }

    /**
     * Adds the recipe provider only when the data run asks for server data.
     */
    private void gatherData(GatherDataEvent event) {
        event.getGenerator().addProvider(event.includeServer(), new ModRecipeProvider(event.getGenerator().getPackOutput()));
    }
}

/*
 * Registers the mod's client-only visuals on Forge's mod event bus: decorations and color handlers
 * for core items, model property functions for the bows and crossbows, entity renderers and menu
 * screens. Each bow gets a "pulling" flag and a "pull" fraction computed from its holder's use
 * state. The helper methods differ mainly in where the draw length comes from: a config value
 * captured once at setup, a config value read on every evaluation, or a per-item or per-entity
 * method. Bows from optional integrations get properties only when ModList reports the matching
 * mod loaded. The winch crossbow also reads the shared WinchCrankClientState, so cranking is shown
 * as drawing.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.AbstractCogwheelBowItem;
import com.pridalio.toastbows.item.custom.NetheriteCrossbowItem;
import com.pridalio.toastbows.item.custom.UmvuthisBowItem;
import com.pridalio.toastbows.item.custom.VortexBowItem;
import com.pridalio.toastbows.item.custom.WinchCrossbowItem;
import com.pridalio.toastbows.menu.ModMenuTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Bound to the MOD bus for the client dist only, so none of these handlers are loaded on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = "toasts_bows", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * One decorator instance is shared by every item that CoreHighlightDecorator.coreItems()
     * returns.
     */
    @SubscribeEvent
    public static void registerCoreDecorations(RegisterItemDecorationsEvent event) {
        CoreHighlightDecorator decorator = new CoreHighlightDecorator();
        for (Item item : CoreHighlightDecorator.coreItems()) {
            event.register(item, decorator);
        }
    }

    /**
     * Color handlers for core items are registered by CoreHighlightDecorator itself.
     */
    @SubscribeEvent
    public static void registerCoreColors(RegisterColorHandlersEvent.Item event) {
        CoreHighlightDecorator.registerItemColors(event);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The registrations run inside enqueueWork, so they execute on the main thread rather than
        // during parallel setup. Each registerBowProperties call reads its Config value once,
        // here, so a later change to that value does not reach the pull fraction until the next
        // setup.
        event.enqueueWork(() -> {
            registerBowProperties(Moditems.DAEDALUS.get(), Config.DAEDALUS_DRAW.get());
            registerBowProperties(Moditems.SINGULARITY.get(), Config.SINGULARITY_DRAW.get());
            registerBowProperties(Moditems.CHRONO.get(), Config.CHRONO_DRAW.get());
            registerBowProperties(Moditems.BEESHONEY.get(), Config.BEESHONEY_DRAW.get());
            registerBowProperties(Moditems.DUSKLIGHT.get(), Config.DUSKLIGHT_DRAW.get());
            registerBowProperties(Moditems.SNOWBOW.get(), Config.SNOWBOW_DRAW.get());
            registerBowProperties(Moditems.BAMBOW.get(), Config.BAMBOW_DRAW.get());

            // Bows from optional integrations get properties only when the matching mod is loaded.
            // The calls after these blocks run unconditionally.
            if (ModList.get().isLoaded("create")) {
                registerCogwheelProperties(Moditems.COGWHEEL_BOW.get());
                registerCogwheelProperties(Moditems.ANDESITE_COGWHEEL_BOW.get());
                registerCogwheelProperties(Moditems.BRASS_COGWHEEL_BOW.get());
            }

            if (ModList.get().isLoaded("bosses_of_mass_destruction")) {
                registerBowProperties(Moditems.BLAZING_BOW.get(), Config.BLAZING_DRAW.get());
                registerBowProperties(Moditems.FRUIT_BOW.get(), Config.FRUIT_DRAW.get());
                registerBowProperties(Moditems.TANIMA_BOW.get(), Config.TANIMA_DRAW.get());
            }

            if (ModList.get().isLoaded("aether")) {
                registerSliderBowProperties(Moditems.SLIDER_BOW.get());
                registerBowProperties(Moditems.GRAVITITE_BOW.get(), Config.GRAVITITE_DRAW.get());
                registerBowProperties(Moditems.VALKYRIE_BOW.get(), Config.VALKYRIE_DRAW.get());
            }

            if (ModList.get().isLoaded("twilightforest")) {
                registerBowProperties(Moditems.NAGA_BOW.get(), Config.NAGA_DRAW.get());
                registerBowProperties(Moditems.FIERY_BOW.get(), Config.FIERY_DRAW.get());
                registerBowProperties(Moditems.ARMORSHARD_BOW.get(), Config.ARMORSHARD_DRAW.get());
            }

            if (ModList.get().isLoaded("legendary_monsters")) {
                registerBowProperties(Moditems.AIRRUNE_BOW.get(), Config.AIRRUNE_DRAW.get());
                registerBowProperties(Moditems.PORTALSHARD_BOW.get(), Config.PORTALSHARD_DRAW.get());
                registerBowProperties(Moditems.SOULGREAT_BOW.get(), Config.SOULGREAT_DRAW.get());
            }

            if (ModList.get().isLoaded("mowziesmobs")) {
                registerUmvuthisProperties(Moditems.UMVUTHIS_BOW.get());
                registerBowProperties(Moditems.ICYCRYSTAL_BOW.get(), Config.ICYCRYSTAL_DRAW.get());
            }

            registerBowProperties(Moditems.BATBOW.get(), Config.BATBOW_DRAW.get());
            registerBowProperties(Moditems.SHADOW.get(), Config.SHADOW_DRAW.get());
            registerVortexBowProperties(Moditems.VORTEX.get());

            // The crossbow needs four properties. Charged and firework depend only on the stack,
            // through the static CrossbowItem checks, while pulling and pull depend on the holder.
            ItemProperties.register(Moditems.NETHERITE_CROSSBOW.get(), new ResourceLocation("charged"), (stack, level, entity, seed) -> {
                return CrossbowItem.m_40932_(stack) ? 1.0F : 0.0F;
            });
            ItemProperties.register(Moditems.NETHERITE_CROSSBOW.get(), new ResourceLocation("firework"), (stack, level, entity, seed) -> {
                return CrossbowItem.m_40871_(stack, Items.f_42688_) ? 1.0F : 0.0F;
            });
            ItemProperties.register(Moditems.NETHERITE_CROSSBOW.get(), new ResourceLocation("pulling"), (stack, level, entity, seed) -> {
                return entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack) ? 1.0F : 0.0F;
            });
            ItemProperties.register(Moditems.NETHERITE_CROSSBOW.get(), new ResourceLocation("pull"), (stack, level, entity, seed) -> {
                // Unlike the bow helpers, this pull value is not clamped. For example, a
                // difference of 30 against an m_40939_ value of 25 yields 1.2.
                if (entity == null) return 0.0F;
                if (!entity.m_6117_() || !ItemStack.m_41656_(entity.m_21211_(), stack)) return 0.0F;
                return (float)(stack.m_41779_() - entity.m_21212_()) / (float) NetheriteCrossbowItem.m_40939_(stack);
            });

            ItemProperties.register(Moditems.WINCHCROSSBOW.get(), new ResourceLocation("charged"), (stack, level, entity, seed) -> {
                return CrossbowItem.m_40932_(stack) ? 1.0F : 0.0F;
            });
            ItemProperties.register(Moditems.WINCHCROSSBOW.get(), new ResourceLocation("firework"), (stack, level, entity, seed) -> {
                return CrossbowItem.m_40871_(stack, Items.f_42688_) ? 1.0F : 0.0F;
            });
            // Pulling is 1 either through the normal use check or while isCranking holds, so a
            // crank in progress animates even when the first test fails.
            ItemProperties.register(Moditems.WINCHCROSSBOW.get(), new ResourceLocation("pulling"), (stack, level, entity, seed) -> {
                if (entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack)) return 1.0F;
                return isCranking(entity) ? 1.0F : 0.0F;
            });
            // Normal use gives the usual fraction. Otherwise the crank's own progress from
            // WinchCrankClientState is shown, and the value is 0 when not cranking.
            ItemProperties.register(Moditems.WINCHCROSSBOW.get(), new ResourceLocation("pull"), (stack, level, entity, seed) -> {
                if (entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack)) {
                    int load = WinchCrossbowItem.m_40939_(stack);
                    return (float)(stack.m_41779_() - entity.m_21212_()) / (float) load;
                }
                return isCranking(entity) ? WinchCrankClientState.getPull() : 0.0F;
            });
        });
    }

    /**
     * The draw length comes from VortexBowItem.effectiveDrawDuration(entity) on every call, so it
     * can differ per holder and change while the bow is held. The fraction is clamped to [0, 1].
     */
    private static void registerVortexBowProperties(Item bowItem) {
        ItemProperties.register(bowItem, new ResourceLocation("pulling"), (stack, level, entity, seed) ->
                entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack) ? 1.0F : 0.0F);
        ItemProperties.register(bowItem, new ResourceLocation("pull"), (stack, level, entity, seed) -> {
            if (entity == null) return 0.0F;
            if (!entity.m_6117_() || !ItemStack.m_41656_(entity.m_21211_(), stack)) return 0.0F;
            int draw = VortexBowItem.effectiveDrawDuration(entity);
            return Math.max(0.0F, Math.min(1.0F, (float)(stack.m_41779_() - entity.m_21212_()) / draw));
        });
    }

    /**
     * Reads Config.SLIDER_DRAW on every evaluation instead of capturing it, so a changed value
     * applies without registering again.
     */
    private static void registerSliderBowProperties(Item bowItem) {
        ItemProperties.register(bowItem, new ResourceLocation("pulling"), (stack, level, entity, seed) ->
                entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack) ? 1.0F : 0.0F);
        ItemProperties.register(bowItem, new ResourceLocation("pull"), (stack, level, entity, seed) -> {
            if (entity == null) return 0.0F;
            if (!entity.m_6117_() || !ItemStack.m_41656_(entity.m_21211_(), stack)) return 0.0F;
            int draw = Config.SLIDER_DRAW.get();
            return Math.max(0.0F, Math.min(1.0F, (float)(stack.m_41779_() - entity.m_21212_()) / draw));
        });
    }

    private static void registerUmvuthisProperties(Item bowItem) {
        ItemProperties.register(bowItem, new ResourceLocation("pulling"), (stack, level, entity, seed) ->
                entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack) ? 1.0F : 0.0F);
        ItemProperties.register(bowItem, new ResourceLocation("pull"), (stack, level, entity, seed) -> {
            if (entity == null) return 0.0F;
            if (!entity.m_6117_() || !ItemStack.m_41656_(entity.m_21211_(), stack)) return 0.0F;
            // Players use the item's getActiveDraw, and any other holder falls back to
            // Config.UMVUTHIS_DRAW. The cast holds because this function is registered only on the
            // Umvuthis item.
            int draw = entity instanceof Player player
                    ? ((UmvuthisBowItem) stack.m_41720_()).getActiveDraw(player)
                    : Config.UMVUTHIS_DRAW.get();
            return Math.max(0.0F, Math.min(1.0F, (float)(stack.m_41779_() - entity.m_21212_()) / draw));
        });
    }

    /**
     * Pulling is 1 only when the entity passes the m_6117_ check and its m_21211_ stack matches
     * this one, and a null entity gives 0 for both properties. Pull divides the difference by the
     * drawDuration captured at registration and clamps the result to [0, 1]. With drawDuration 20,
     * a difference of 10 gives 0.5, and a difference of 35 gives 1.75, which is clamped to 1.
     */
    private static void registerBowProperties(Item bowItem, int drawDuration) {
        ItemProperties.register(bowItem, new ResourceLocation("pulling"), (stack, level, entity, seed) ->
                entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack) ? 1.0F : 0.0F);
        ItemProperties.register(bowItem, new ResourceLocation("pull"), (stack, level, entity, seed) -> {
            if (entity == null) return 0.0F;
            if (!entity.m_6117_() || !ItemStack.m_41656_(entity.m_21211_(), stack)) return 0.0F;
            int inUseDuration = stack.m_41779_() - entity.m_21212_();
            return Math.max(0.0F, Math.min(1.0F, (float) inUseDuration / drawDuration));
        });
    }

    private static void registerCogwheelProperties(Item bowItem) {
        ItemProperties.register(bowItem, new ResourceLocation("pulling"), (stack, level, entity, seed) ->
                entity != null && entity.m_6117_() && ItemStack.m_41656_(entity.m_21211_(), stack) ? 1.0F : 0.0F);
        ItemProperties.register(bowItem, new ResourceLocation("pull"), (stack, level, entity, seed) -> {
            if (entity == null) return 0.0F;
            if (!entity.m_6117_() || !ItemStack.m_41656_(entity.m_21211_(), stack)) return 0.0F;
            // The draw ticks come from the cogwheel item itself. A stack whose item is not an
            // AbstractCogwheelBowItem falls back to 20.
            int drawDuration = stack.m_41720_() instanceof AbstractCogwheelBowItem cogbow
                    ? cogbow.getBowDrawTicks() : 20;
            int inUseDuration = stack.m_41779_() - entity.m_21212_();
            return Math.max(0.0F, Math.min(1.0F, (float) inUseDuration / drawDuration));
        });
    }

    /**
     * True only for the entity that is the same object as Minecraft.m_91087_().f_91074_, and only
     * while the shared crank state reports a positive pull. The identity check keeps other
     * entities holding a winch crossbow from picking up that single shared value.
     */
    private static boolean isCranking(LivingEntity entity) {
        return entity != null && entity == Minecraft.m_91087_().f_91074_
                && WinchCrankClientState.getPull() > 0.0F;
    }

    /**
     * Entities registered with NoopRenderer are drawn with nothing, and the others use the mod's
     * own renderer classes. TANIMA_ARROW reuses EchoArrowRenderer.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.SINGULARITY_ARROW.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.SINGULARITY.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.CHRONO_ARROW.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.MAGIC_QUIVER_ARROW.get(), MagicQuiverArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.BEESHONEY_ARROW.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.DAEDALUS_ARROW.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.WHISTLING_ARROW_FLYING.get(), WhistlingArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.DIAMOND_ARROW.get(), DiamondArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.WATER_ARROW.get(), WaterArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.ECHO_ARROW.get(), EchoArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.TANIMA_ARROW.get(), EchoArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.SNOW_PROJECTILE.get(), SnowProjectileRenderer::new);
        event.registerEntityRenderer(ModEntities.SNOWSTORM.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.MELTY_ARROW.get(), MeltyArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.BIND_ARROW.get(), BindArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.BROKEN_ARROW.get(), BrokenArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.BATWING.get(), BatwingRenderer::new);
        event.registerEntityRenderer(ModEntities.HONEY_BEE.get(), HoneyBeeRenderer::new);
        event.registerEntityRenderer(ModEntities.ABUNDANCE_CLONE.get(), AbundanceCloneRenderer::new);
        event.registerEntityRenderer(ModEntities.FRUIT_SPORE.get(), FruitSporeRenderer::new);
        event.registerEntityRenderer(ModEntities.VALKYRIE_THUNDER_BALL.get(), NoopRenderer::new);
        event.registerEntityRenderer(ModEntities.VORTEX_PHANTOM_ARROW.get(), VortexPhantomArrowRenderer::new);
        event.registerEntityRenderer(ModEntities.AIM_MARK.get(), AimMarkRenderer::new);
        // Renderers for this integration are registered through BomdClientRegistrations, and only
        // when the mod is loaded.
        if (ModList.get().isLoaded("bosses_of_mass_destruction")) {
            BomdClientRegistrations.registerEntityRenderers(event);
        }
        // Menu types are bound to their screen constructors in this handler too, so the CORE_CASE
        // and TOAST_QUIVER menus open CoreCaseScreen and ToastQuiverScreen.
        MenuScreens.m_96206_(ModMenuTypes.CORE_CASE.get(),
                CoreCaseScreen::new);
        MenuScreens.m_96206_(ModMenuTypes.TOAST_QUIVER.get(),
                ToastQuiverScreen::new);
    }
}

/*
 * Builds one creative-menu tab in the "toasts_bows" namespace and fills it with the items held in
 * Moditems. The tab sits behind a DeferredRegister, so nothing is built until register attaches
 * that register to the mod event bus and the registry event runs the supplier. The contents lambda
 * calls get() on Moditems' RegistryObjects, so it depends on those items having been registered.
 * Each optional group is listed only under the same ModList.isLoaded check that Moditems.register
 * uses before attaching that group's register.
 */
package com.pridalio.toastbows.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModTabs {

    /**
     * Typed for CreativeModeTab and scoped to "toasts_bows", the same namespace every register in
     * Moditems uses. The tab entry is created only after register(IEventBus) has attached this
     * register.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "toasts_bows");

    /**
     * The builder lambda is a supplier, so the chained calls run when the registry event fires,
     * not when the class loads. That includes the one that builds an ItemStack of DAEDALUS, so
     * Moditems.ITEMS must be attached by then. The inner lambda passed to m_257501_ receives
     * output and hands it one item per m_246326_ call. The chain ends in m_257652_, whose result
     * is the CreativeModeTab the supplier returns.
     */
    public static final RegistryObject<CreativeModeTab> TOASTS_TAB = CREATIVE_MODE_TABS.register(
            "toasts_tab", () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(Moditems.DAEDALUS.get()))
                    .m_257941_(Component.m_237115_("itemGroup.toasts_tab"))
                    .m_257501_((itemDisplayParameters, output) -> {
                        //Classic Items
                        output.m_246326_(Moditems.DAEDALUS.get());
                        // Items appear in the order of these calls, not the order of the fields in
                        // Moditems; for example, WHISTLING_ARROW is added before MAGIC_QUIVER
                        // although it is declared after it. Every entry of Moditems.ITEMS is added
                        // exactly once in this unguarded block.
                        output.m_246326_(Moditems.DAEDALUS_CORE.get());
                        output.m_246326_(Moditems.SNOWBOW_CORE.get());
                        output.m_246326_(Moditems.SHADOW_CORE.get());
                        output.m_246326_(Moditems.VORTEX_CORE.get());
                        output.m_246326_(Moditems.MASTER_CORE.get());
                        output.m_246326_(Moditems.CORE_CASE.get());
                        output.m_246326_(Moditems.SINGULARITY_CORE.get());
                        output.m_246326_(Moditems.SINGULARITY.get());
                        output.m_246326_(Moditems.CHRONO.get());
                        output.m_246326_(Moditems.BEESHONEY.get());
                        output.m_246326_(Moditems.DUSKLIGHT.get());
                        output.m_246326_(Moditems.WHISTLING_ARROW.get());
                        output.m_246326_(Moditems.MAGIC_QUIVER.get());
                        output.m_246326_(Moditems.TOAST_QUIVER.get());
                        output.m_246326_(Moditems.NETHERITE_CROSSBOW.get());
                        output.m_246326_(Moditems.WINCHCROSSBOW.get());
                        //Arrows
                        output.m_246326_(Moditems.DIAMOND_ARROW.get());
                        output.m_246326_(Moditems.WATER_ARROW.get());
                        output.m_246326_(Moditems.ECHO_ARROW.get());
                        output.m_246326_(Moditems.SNOWBOW.get());
                        output.m_246326_(Moditems.BAMBOW.get());
                        output.m_246326_(Moditems.MELTY_ARROW.get());
                        output.m_246326_(Moditems.BIND_ARROW.get());
                        output.m_246326_(Moditems.BROKEN_ARROW.get());
                        //Interesting things
                        output.m_246326_(Moditems.MEETAL.get());
                        output.m_246326_(Moditems.BATBOW.get());
                        output.m_246326_(Moditems.SHADOW.get());
                        output.m_246326_(Moditems.VORTEX.get());

                        // This check must use the same mod id as Moditems.register, which attaches
                        // CREATE_ITEMS only when "create" is loaded. Without it, get() would be
                        // called on a RegistryObject whose entry was never registered.
                        if (ModList.get().isLoaded("create")) {
                            output.m_246326_(Moditems.COGWHEEL_BOW.get());
                            output.m_246326_(Moditems.ANDESITE_COGWHEEL_BOW.get());
                            output.m_246326_(Moditems.BRASS_COGWHEEL_BOW.get());
                        }
                        // Adds all five BOMD_ITEMS entries, in an order different from their
                        // declaration, behind the id that gates BOMD_ITEMS.
                        if (ModList.get().isLoaded("bosses_of_mass_destruction")) {
                            output.m_246326_(Moditems.BLAZING_BOW.get());
                            output.m_246326_(Moditems.FRUIT_BOW.get());
                            output.m_246326_(Moditems.TANIMA_BOW.get());
                            output.m_246326_(Moditems.FRUIT_CORE.get());
                            output.m_246326_(Moditems.TANIMA_CORE.get());
                        }
                        // Lists all five AETHER_ITEMS entries, with cores placed among the bows.
                        if (ModList.get().isLoaded("aether")) {
                            output.m_246326_(Moditems.SLIDER_BOW.get());
                            output.m_246326_(Moditems.SLIDER_CORE.get());
                            output.m_246326_(Moditems.VALKYRIE_CORE.get());
                            output.m_246326_(Moditems.GRAVITITE_BOW.get());
                            output.m_246326_(Moditems.VALKYRIE_BOW.get());
                        }
                        // Lists all three TWILIGHT_ITEMS entries, gated by the id that gates their
                        // register.
                        if (ModList.get().isLoaded("twilightforest")) {
                            output.m_246326_(Moditems.NAGA_BOW.get());
                            output.m_246326_(Moditems.FIERY_BOW.get());
                            output.m_246326_(Moditems.ARMORSHARD_BOW.get());
                        }
                        // Lists all five LEGENDARY_ITEMS entries. A new item in that group also
                        // needs a line here, under this same check, before it shows in the tab.
                        if (ModList.get().isLoaded("legendary_monsters")) {
                            output.m_246326_(Moditems.AIRRUNE_BOW.get());
                            output.m_246326_(Moditems.AIRRUNE_CORE.get());
                            output.m_246326_(Moditems.PORTALSHARD_BOW.get());
                            output.m_246326_(Moditems.SOULGREAT_BOW.get());
                            output.m_246326_(Moditems.SOULGREAT_CORE.get());
                        }
                        // Lists all four MOWZIE_ITEMS entries, behind the id used for MOWZIE_ITEMS
                        // in Moditems.register.
                        if (ModList.get().isLoaded("mowziesmobs")) {
                            output.m_246326_(Moditems.UMVUTHIS_BOW.get());
                            output.m_246326_(Moditems.ICYCRYSTAL_BOW.get());
                            output.m_246326_(Moditems.UMVUTHIS_CORE.get());
                            output.m_246326_(Moditems.ICYCRYSTAL_CORE.get());
                        }
                    }).m_257652_());

    /**
     * Must be given the mod event bus during mod construction, before registry events fire;
     * otherwise TOASTS_TAB is never created and its get() has no value.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}

/*
 * Holds the mod's deferred enchantment register: auto fire always, worm killer only when Twilight
 * Forest is loaded. register must run once with the mod event bus before either entry is read.
 */
package com.pridalio.toastbows.enchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "toasts_bows");

    public static final RegistryObject<Enchantment> AUTO_FIRE =
            ENCHANTMENTS.register("autofire", AutoFireEnchantment::new);

    /**
     * Stays null until register runs and whenever Twilight Forest is absent, so every use must
     * check for null first.
     */
    public static RegistryObject<Enchantment> WORM_KILLER;

    public static void register(IEventBus eventBus) {
        ENCHANTMENTS.register(eventBus);

        if (ModList.get().isLoaded("twilightforest")) {
            WORM_KILLER = ENCHANTMENTS.register("wormkiller", WormKillerEnchantment::new);
        } else {
            WORM_KILLER = null; // prevent accidental usage when TF is missing
        }
    }
}

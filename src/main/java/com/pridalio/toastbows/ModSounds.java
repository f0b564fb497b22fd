/*
 * Registers a single "whistling" sound event under the toasts_bows namespace. register must be
 * called with the mod event bus so the deferred register is filled before the sound is used.
 */
package com.pridalio.toastbows;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "toasts_bows");

    public static final RegistryObject<SoundEvent> WHISTLING =
            SOUND_EVENTS.register("whistling", () ->
                    SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("toasts_bows", "whistling")));

    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}

/*
 * Registers the mod's five mob effects through one DeferredRegister under the "toasts_bows"
 * namespace, each with its registry name and a constructor reference as supplier. Other code
 * reaches an effect through its RegistryObject field, as VortexEffect does with VORTEX.get().
 */
package com.pridalio.toastbows.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "toasts_bows");

    public static final RegistryObject<MobEffect> MELTY = EFFECTS.register("melty",
            MeltyEffect::new);

    public static final RegistryObject<MobEffect> BIND = EFFECTS.register("bind",
            BindEffect::new);

    public static final RegistryObject<MobEffect> BROKENSHIELD = EFFECTS.register("brokenshield",
            BrokenShieldEffect::new);

    public static final RegistryObject<MobEffect> FIERY = EFFECTS.register("fiery",
            FieryEffect::new);

    /** Vortex — beneficial stacking effect. amplifier = stacks; the stack count drives
     *  the draw bonus in VortexEffect. */
    public static final RegistryObject<MobEffect> VORTEX = EFFECTS.register("vortex",
            VortexEffect::new);

    /**
     * Attaches EFFECTS to the given bus; until this runs, the fields above hold no registered
     * effect.
     */
    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}

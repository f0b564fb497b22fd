// Stand-in for Mowzie's EffectHandler: the Frozen effect, registered when Mowzie's Mobs is present.
package com.bobmowzie.mowziesmobs.server.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class EffectHandler {
    public static final DeferredRegister<MobEffect> REG = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "mowziesmobs");

    /** Frozen: the entity is encased in ice (Mowzie's stops it moving; no modifier is modelled here). */
    public static final RegistryObject<MobEffect> FROZEN = REG.register("frozen", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xD8E7FF) {});

    private EffectHandler() {}
}

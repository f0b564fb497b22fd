/*
 * Harmful mob effect: m_6385_ puts a negative MULTIPLY_BASE modifier, sized by
 * Config.BIND_SLOW_MULTIPLIER, on the f_22279_ attribute. m_6386_ passes the same SPEED_UUID to
 * m_22120_ on that attribute, so both methods work on one modifier key.
 */
package com.pridalio.toastbows.effect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Slows the target while active. */
public class BindEffect extends MobEffect {
    private static final UUID SPEED_UUID = UUID.fromString("b3f5b4c2-6e1a-4d5c-9f20-2a0e4f9c7d11");

    public BindEffect() {
        super(MobEffectCategory.HARMFUL, 0x2E8B57);
    }


    // Effect-slot icon, drawn through the mod's EffectIconHud.
    private static final net.minecraft.resources.ResourceLocation ICON =
            new net.minecraft.resources.ResourceLocation("toasts_bows", "textures/mob_effect/bind.png");

    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientMobEffectExtensions>
                                         consumer) {
        com.pridalio.toastbows.client.EffectIconHud.register(consumer, ICON);
    }

    @Override
    public void m_6385_(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        // The value is read on each call, so a changed config value applies to the next modifier
        // built. The amplifier is not used, so every level gets the same amount.
        double slow = com.pridalio.toastbows.Config.BIND_SLOW_MULTIPLIER.get();
        var attr = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_);
        // Entities without the attribute are skipped. A config value of 0.3 gives amount -0.3,
        // which under MULTIPLY_BASE subtracts 30% of the attribute's base value.
        if (attr != null) attr.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                SPEED_UUID, "bind.slow", -slow,
                net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_BASE));
    }

    @Override
    public void m_6386_(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        var attr = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_);
        if (attr != null) attr.m_22120_(SPEED_UUID);
    }
}

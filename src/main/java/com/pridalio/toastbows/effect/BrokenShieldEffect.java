/*
 * Harmful mob effect that weakens two attributes, f_22284_ and f_22285_, by the same
 * Config.BROKENSHIELD_ARMOR_REDUCTION fraction using MULTIPLY_BASE modifiers. m_6385_ adds one
 * modifier per attribute, each under its own constant UUID, and m_6386_ passes those UUIDs to
 * m_22120_. The two methods must therefore keep the same UUID-to-attribute pairing. Each attribute
 * is handled on its own, so an entity missing one still gets the other.
 */
package com.pridalio.toastbows.effect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class BrokenShieldEffect extends MobEffect {
    /**
     * Two separate constant UUIDs keep the two modifiers as distinct keys, each on its own
     * attribute.
     */
    private static final UUID ARMOR_UUID = UUID.fromString("c9d6e3f0-8a5b-4e1c-b2d3-0f4a7b8c9d12");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("d1e2f3a4-9b8c-4d5e-a6f7-1c2b3d4e5f60");

    public BrokenShieldEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }


    // Effect-slot icon, drawn through the mod's EffectIconHud.
    private static final net.minecraft.resources.ResourceLocation ICON =
            new net.minecraft.resources.ResourceLocation("toasts_bows", "textures/mob_effect/brokenshield.png");

    @Override
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientMobEffectExtensions>
                                         consumer) {
        com.pridalio.toastbows.client.EffectIconHud.register(consumer, ICON);
    }

    @Override
    public void m_6385_(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        // One value drives both attributes and ignores the amplifier. For example, 0.25 gives
        // amount -0.25 on each, removing a quarter of each base value under MULTIPLY_BASE.
        double reduction = com.pridalio.toastbows.Config.BROKENSHIELD_ARMOR_REDUCTION.get();

        var armor = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_);
        if (armor != null) {
            armor.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    ARMOR_UUID, "brokenshield.armor",
                    -reduction, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_BASE));
        }

        var toughness = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22125_(new net.minecraft.world.entity.ai.attributes.AttributeModifier(
                    TOUGHNESS_UUID, "brokenshield.toughness",
                    -reduction, net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation.MULTIPLY_BASE));
        }
    }

    /**
     * Mirrors m_6385_: each attribute is looked up again and null-checked, then handed to m_22120_
     * with the UUID that was used for it there.
     */
    @Override
    public void m_6386_(net.minecraft.world.entity.LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
        var armor = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_);
        if (armor != null) {
            armor.m_22120_(ARMOR_UUID);
        }

        var toughness = entity.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22285_);
        if (toughness != null) {
            toughness.m_22120_(TOUGHNESS_UUID);
        }
    }
}

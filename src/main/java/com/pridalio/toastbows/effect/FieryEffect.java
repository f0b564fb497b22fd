package com.pridalio.toastbows.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** "Fiery" — stacking damage-over-time effect that also carries a per-layer movement
 *  speed modifier. */
public class FieryEffect extends MobEffect {
    /**
     * This id must match a damage type registered under toasts_bows:fierydamage. It is resolved
     * against the entity's level in m_6742_.
     */
    private static final net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> FIERY_DAMAGE =
            net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_,
                    new net.minecraft.resources.ResourceLocation("toasts_bows", "fierydamage"));

    public FieryEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF4500);
        // Speed modifier per stack (amplifier). Uses Config.FIERY_SPEED_PER_LAYER once the
        // config has loaded, 0.05 before that.
        this.m_19472_(Attributes.f_22279_, "7747e0e0-8b8a-4f5e-9d0a-1b2c3d4e5f6f",
                com.pridalio.toastbows.Config.SPEC.isLoaded() ? com.pridalio.toastbows.Config.FIERY_SPEED_PER_LAYER.get().floatValue() : 0.05f, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Damage cadence reads the Config knob: every FIERY_DAMAGE_INTERVAL ticks.
        // Damage value = FIERY_DAMAGE_PER_INTERVAL × (amplifier + 1) in
        // m_6742_ below. `<= 0` = effect deals no damage at all (still applies speed modifier).
        int interval = com.pridalio.toastbows.Config.FIERY_DAMAGE_INTERVAL.get();
        if (interval <= 0) return false;
        // The duration is the remaining ticks. With an interval of 20 and a duration of 100, this
        // fires at 100, 80, 60, 40 and 20, which is five hits.
        return duration % interval == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return; // server-side only (damage must register)
        // Multi-layer scaling: each stack adds another
        // `FIERY_DAMAGE_PER_INTERVAL` of damage per interval.
        // Amplifier from MobEffectInstance is 0-indexed (0 = first stack).
        float damage = (float) (com.pridalio.toastbows.Config.FIERY_DAMAGE_PER_INTERVAL.get() * (amplifier + 1));
        if (damage <= 0.0F) return; // Config zeroed → no DOT damage (per-layer speed modifier stays)
        var reg = entity.m_9236_().m_9598_().m_175515_(
                net.minecraft.core.registries.Registries.f_268580_);
        var holder = reg.m_246971_(FIERY_DAMAGE);
        // This must come right before the hurt call. It also clears any invulnerability left from
        // an unrelated hit just taken.
        entity.f_19802_ = 0; // defeat invincibility frames so the ongoing stack damages every interval
        entity.m_6469_(new net.minecraft.world.damagesource
                .DamageSource(holder), damage);
    }
}

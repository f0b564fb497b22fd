package com.pridalio.toastbows.effect;

import com.pridalio.toastbows.Config;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/** "Melty" — stacking damage-over-time effect. Amplifier = stacks; each stack adds
 *  {@code Config.MELTY_DAMAGE_PER_TICK} of damage every {@code Config.MELTY_TICK_INTERVAL}
 *  ticks. Damage is applied server-side only.
 */
public class MeltyEffect extends MobEffect {
    /** Damage type used for the per-interval hit. */
    private static final net.minecraft.resources.ResourceKey<net.minecraft.world.damagesource.DamageType> MELTY_DAMAGE =
            net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_,
                    new net.minecraft.resources.ResourceLocation("toasts_bows", "meltydamage"));

    public MeltyEffect() {
        super(MobEffectCategory.HARMFUL, 0x9C27B0);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Read the configured tick interval every tick; min 1 so a zero or negative
        // value can't divide by zero.
        int interval = Math.max(1, Config.MELTY_TICK_INTERVAL.get());
        // Clamping to 1 makes every tick match. A zero or negative config therefore means damage
        // every tick, not no damage as in FieryEffect.
        return duration % interval == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return; // server-side only
        // For example, 2.0 per tick at amplifier 1 gives 4.0 per interval.
        float damage = (float) (Config.MELTY_DAMAGE_PER_TICK.get() * (amplifier + 1));
        if (damage <= 0.0F) return; // a Config author can zero it; no-op then
        var reg = entity.m_9236_().m_9598_().m_175515_(
                net.minecraft.core.registries.Registries.f_268580_);
        var holder = reg.m_246971_(MELTY_DAMAGE);
        // This must come right before the hurt call. It also drops invulnerability from any other
        // recent hit.
        entity.f_19802_ = 0; // defeat the hurt-immunity shield so the ongoing stack damages every interval
        entity.m_6469_(new net.minecraft.world.damagesource
                .DamageSource(holder), damage);
    }
}

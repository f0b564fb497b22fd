package com.pridalio.toastbows.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/** Vortex — a BENEFICIAL stacking effect. amplifier = stacks; the stack count selects a
 *  configured draw bonus. */
public class VortexEffect extends MobEffect {
    /** Highest amplifier a stack can reach. */
    private static final int MAX_AMPLIFIER = 254;

    public VortexEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x22E0E0);
    }

    /** Current stack count (amplifier + 1), or 0 if not active. */
    public static int getLayers(LivingEntity entity) {
        if (entity == null) return 0;
        MobEffectInstance instance = entity.m_21124_(ModEffects.VORTEX.get());
        // The amplifier is 0-based, so amplifier 0 counts as one layer.
        return instance == null ? 0 : instance.m_19564_() + 1;
    }

    /** The draw bonus fraction for the current stack count: 0.0 with one layer or none,
     *  otherwise the configured value for the matching tier. */
    public static double getDrawBonus(LivingEntity entity) {
        int layers = getLayers(entity);
        // Tiers pair odd and even counts: 2–3 layers use BONUS_2, 4–5 use BONUS_4, and so on, with
        // 12 or more using BONUS_12.
        if (layers <= 1) return 0.0;
        if (layers <= 3) return com.pridalio.toastbows.Config.VORTEX_DRAW_BONUS_2.get();
        if (layers <= 5)  return com.pridalio.toastbows.Config.VORTEX_DRAW_BONUS_4.get();
        if (layers <= 7)  return com.pridalio.toastbows.Config.VORTEX_DRAW_BONUS_6.get();
        if (layers <= 9)  return com.pridalio.toastbows.Config.VORTEX_DRAW_BONUS_8.get();
        if (layers <= 11) return com.pridalio.toastbows.Config.VORTEX_DRAW_BONUS_10.get();
        return com.pridalio.toastbows.Config.VORTEX_DRAW_BONUS_12.get();
    }

    /** The draw multiplier: 1 minus the draw bonus, never below 0. */
    public static double getDrawMultiplier(LivingEntity entity) {
        double bonus = getDrawBonus(entity);
        // A bonus of 0.25 gives 0.75. A negative configured bonus is not clamped and gives a
        // multiplier above 1.
        return bonus >= 1.0 ? 0.0 : 1.0 - bonus;
    }

    /**
     * Adds a layer for {@code entity} and restarts the timer at the full configured
     * duration. The amplifier never goes above {@link #MAX_AMPLIFIER}.
     *
     * @param entity entity receiving the layer
     * @return the resulting layer count (0 if Vortex is disabled, i.e. duration Config is 0)
     */
    public static int addLayer(LivingEntity entity) {
        if (entity == null) return 0;
        int duration = com.pridalio.toastbows.Config.VORTEX_EFFECT_DURATION.get();
        // A zero duration returns early and leaves any existing layers untouched.
        if (duration <= 0) return 0; // Config-zeroed → Vortex disabled

        int current = getLayers(entity); // layers already held
        // Since current is the old amplifier plus 1, this raises the amplifier by one: 3 layers
        // (amplifier 2) become amplifier 3, which is 4 layers. At the cap the amplifier stays 254
        // and 255 is returned.
        int amplifier = Math.min(current, MAX_AMPLIFIER);

        // Remove + re-add so the timer resets to the full duration.
        if (current > 0) entity.m_21195_(ModEffects.VORTEX.get());
        // The flags mean not ambient, with particles and icon shown.
        entity.m_7292_(new MobEffectInstance(
                ModEffects.VORTEX.get(), duration, amplifier, false, true, true));
        return amplifier + 1;
    }
}

// Stand-in for Mowzie's FrozenCapability: freeze progress that builds up and decays, and freezes the entity (Frozen effect, 50 ticks) when it reaches 1.
package com.bobmowzie.mowziesmobs.server.capability;

import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class FrozenCapability {
    public interface IFrozenCapability {
        void addFreezeProgress(LivingEntity entity, float amount);
    }

    /**
     * Mowzie's: each add resets a 10-tick decay delay; after it the progress falls 0.1 a tick; at 1 the entity is frozen.
     * Mowzie's runs the decay and the freeze check in the entity's tick; here both are worked out when progress is added.
     */
    public static class FrozenCapabilityImp implements IFrozenCapability {
        private static final int MAX_FREEZE_DECAY_DELAY = 10;
        private float freezeProgress;
        private long lastAddTime = Long.MIN_VALUE;

        @Override
        public void addFreezeProgress(LivingEntity entity, float amount) {
            if (entity.m_9236_().f_46443_ || entity.m_21023_(EffectHandler.FROZEN.get())) return;
            long now = entity.m_9236_().m_46467_();
            if (lastAddTime != Long.MIN_VALUE) {
                long decayTicks = Math.max(0L, now - lastAddTime - MAX_FREEZE_DECAY_DELAY);
                freezeProgress = Math.max(0.0F, freezeProgress - 0.1F * decayTicks);
            }
            lastAddTime = now;
            freezeProgress += amount;
            if (freezeProgress >= 1.0F) {
                entity.m_7292_(new MobEffectInstance(EffectHandler.FROZEN.get(), 50, 0, false, false));
                freezeProgress = 1.0F;
            }
        }
    }
}

/*
 * Shoots an arrow that deals normal arrow damage and, on the server, also applies or raises the
 * Melty effect on the living entity it hits. Each hit replaces the effect with a fresh full-length
 * one whose level is one above the current level, capped by config.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.item.Moditems;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * Toast Melty Arrows — on hit, applies the Melty effect with configured
 * duration and max level, stacking one level per hit.
 */
public class MeltyArrow extends Arrow {

    public MeltyArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public MeltyArrow(Level level, LivingEntity shooter) {
        super(ModEntities.MELTY_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        // Only player-shot arrows can be picked up; others keep the pickup setting they start
        // with.
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Clear invulnerability frames so the arrow's damage always applies
        if (result.m_82443_() instanceof LivingEntity target) {
            target.f_19802_ = 0;
        }
        // The normal arrow hit runs after invulnerability is reset, so the effect follows real
        // damage.
        super.m_5790_(result);
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity target) {
            applyMelty(target);
        }
    }

    private void applyMelty(LivingEntity target) {
        int duration = Config.MELTY_DURATION.get();
        int maxLevel = Config.MELTY_MAX_LEVEL.get();
        // Setting either config value to zero or below turns the effect off.
        if (duration <= 0 || maxLevel <= 0) return;
        MobEffectInstance existing = target.m_21124_(ModEffects.MELTY.get());
        int amplifier = 0;
        if (existing != null) {
            // Amplifiers are zero-based. For example, with maxLevel 3 and an existing amplifier of
            // 2, the sum of 3 is clamped back to 2, so the level stays at III and only the
            // duration is refreshed.
            amplifier = existing.m_19564_() + 1;
            if (amplifier >= maxLevel) amplifier = maxLevel - 1;
        }
        target.m_7292_(new MobEffectInstance(ModEffects.MELTY.get(), duration, amplifier));
    }

    @Override
    protected ItemStack m_7941_() {
        // This is the item returned when the arrow is picked up.
        return new ItemStack(Moditems.MELTY_ARROW.get());
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

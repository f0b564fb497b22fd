/*
 * Arrow with a client-side particle trail while in flight, and a reset of the target's f_19802_
 * before each entity hit. It has three constructors: a type-only one, a bare-position one with no
 * owner, and a shooter-based one that places it 0.1 below the shooter's m_20188_. Pickup is set to
 * ALLOWED only when the shooter is a Player.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class DaedalusArrow extends Arrow {

    public DaedalusArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public DaedalusArrow(Level level, double x, double y, double z) {
        super(ModEntities.DAEDALUS_ARROW.get(), level);
        this.m_6034_(x, y, z);
    }

    public DaedalusArrow(Level level, LivingEntity shooter) {
        super(ModEntities.DAEDALUS_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    public void m_8119_() {
        // The trail check runs after super.m_8119_, so it sees this tick's state. A removed arrow,
        // an f_36703_ arrow, the server side, or a disabled DAEDALUS_EFFECTS config each skip the
        // trail.
        super.m_8119_();

        // Client-side trail particles while in flight
        if (this.m_9236_().f_46443_ && !this.m_213877_() && !this.f_36703_
                && Config.DAEDALUS_EFFECTS.get()) {
            // Two particles are spawned per tick, each with a velocity of −5% of the arrow's
            // motion, so they drift back along its path. Example: motion (0, 0, 2.0) gives
            // particle velocity (0, 0, −0.1).
            for (int i = 0; i < 2; i++) {
                this.m_9236_().m_7106_(
                        ParticleTypes.f_123810_,
                        this.m_20185_(),
                        this.m_20186_(),
                        this.m_20189_(),
                        -this.m_20184_().f_82479_ * 0.05,
                        -this.m_20184_().f_82480_ * 0.05,
                        -this.m_20184_().f_82481_ * 0.05);
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Only living targets have f_19802_ zeroed, and this happens before super.m_5790_ so the
        // parent hit logic runs against the zeroed value.
        if (result.m_82443_() instanceof LivingEntity target) {
            target.f_19802_ = 0;
        }
        super.m_5790_(result);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

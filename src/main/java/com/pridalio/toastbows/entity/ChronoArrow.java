/*
 * Arrow that stores damage in ChronoMarkTracker marks instead of dealing it on first contact. The
 * first server-side hit on an unmarked living target records a mark with the arrow's damage, the
 * game time and the owner UUID, and spawns stopwatch visuals. A hit on an already marked target
 * adds its damage, settles the mark and deals the settled total in one m_6469_ call. In every
 * branch the arrow is discarded without calling super.m_5790_, so the parent hit handling never
 * runs.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.ChronoMarkTracker;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ChronoArrow extends Arrow {

    public ChronoArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public ChronoArrow(Level level, LivingEntity shooter) {
        super(ModEntities.CHRONO_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity target) {
            float arrowDamage = (float) this.m_36789_();

            if (ChronoMarkTracker.isMarked(target.m_20148_())) {
                // Target already marked — add this arrow's damage to the mark then detonate immediately
                ChronoMarkTracker.addDamage(target.m_20148_(), arrowDamage);
                // The value returned by settle is the damage dealt. The arrow is discarded before
                // the damage is applied.
                float totalDamage = ChronoMarkTracker.settle(target.m_20148_());
                this.m_146870_();

                // A settled total of zero or less deals no damage, but the arrow is still
                // discarded and the method still returns.
                if (totalDamage > 0) {
                    // With a living owner, the source is built from the shooter, passed as both
                    // arguments. Without one, it falls back to m_269425_, which takes no entity.
                    LivingEntity shooter = (this.m_19749_() instanceof LivingEntity le) ? le : null;
                    DamageSource source = shooter != null
                            ? target.m_269291_().m_269104_(shooter, shooter)
                            : target.m_269291_().m_269425_();
                    target.m_6469_(source, totalDamage);
                }
                return;
            }

            // First hit — start the mark timer
            ChronoMarkTracker.mark(target.m_20148_(), arrowDamage,
                    this.m_9236_().m_46467_(), this.m_19749_() != null ? this.m_19749_().m_20148_() : null);
            // The owner UUID passed to mark is null when the arrow has no owner. The ring and
            // hands are spawned only when the level is a ServerLevel.
            if (this.m_9236_() instanceof ServerLevel sl) {
                ChronoMarkTracker.spawnStopwatchRing(sl, target);
                ChronoMarkTracker.spawnStopwatchHands(sl, target);
            }
        }
        // This line is reached after a first mark and on the client. The arrow's damage therefore
        // lives only in the mark and is never applied by the parent.
        this.m_146870_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

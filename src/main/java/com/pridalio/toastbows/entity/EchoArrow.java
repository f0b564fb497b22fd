/*
 * Arrow that explodes on its first contact and damages living entities within a radius of 2, with
 * damage scaled by how fast it was launched. On its first tick it turns its speed into a draw
 * power between 0 and 1. On each server tick it homes toward the nearest target when the
 * persistent flag toasts_tracking is set. After the parent tick, it sweeps the segment just
 * travelled for blocks and then entities. Every contact path ends in detonate, whose flag limits
 * the explosion to one run; that flag, the draw power and the capture flag are saved and loaded
 * with the entity.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.ModAttributes;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.VortexBowItem;

import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class EchoArrow extends Arrow {

    /**
     * MAX_ARROW_SPEED is the speed that counts as full draw. Example: a launch speed of 1.5 gives
     * a draw power of 0.5, and any speed at or above 3.0 gives 1.0.
     */
    private static final float  MAX_ARROW_SPEED       = 3.0f;
    private static final double EXPLOSION_RADIUS      = 2.0;

    /**
     * drawPower is set once from the first tick's speed, and powerCaptured keeps later speed
     * changes from altering it. detonated keeps the explosion to a single run.
     */
    private float   drawPower       = 1.0f;
    private boolean powerCaptured   = false;
    private boolean detonated       = false;

    public EchoArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public EchoArrow(Level level, LivingEntity shooter) {
        super(ModEntities.ECHO_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    /** Position only, no shooter. */
    public EchoArrow(Level level, double x, double y, double z) {
        super(ModEntities.ECHO_ARROW.get(), level);
        this.m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        // Speed is read before super.m_8119_ runs, so draw power reflects the velocity the arrow
        // was given before its first parent tick.
        if (!this.powerCaptured) {
            double speed = this.m_20184_().m_82553_();
            this.drawPower = (float) Mth.m_14008_(speed / MAX_ARROW_SPEED, 0.0d, 1.0d);
            this.powerCaptured = true;
        }

        // The position held in f_19854_, f_19855_ and f_19856_ is copied before the parent tick,
        // so the sweep below covers exactly the segment moved this tick.
        Vec3 prevPos = new Vec3(this.f_19854_, this.f_19855_, this.f_19856_);

        // Seeking homing — steer toward nearest target before vanilla moves the arrow
        if (this.getPersistentData().m_128471_("toasts_tracking")) {
            trackNearestTarget();
        }

        super.m_8119_();

        // The sweep runs only on the server, and only while the arrow is neither removed nor
        // detonated. If a parent hit callback already detonated the arrow this tick, the sweep is
        // skipped.
        if (!this.detonated && !this.m_213877_() && !this.m_9236_().f_46443_) {
            Level lvl  = this.m_9236_();
            Vec3 currPos = this.m_20182_();

            // Check blocks first along the path moved this tick
            BlockHitResult blockResult = lvl.m_45547_(
                    new ClipContext(prevPos, currPos, ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, this));
            // A block hit takes priority over any entity on the same segment, even one nearer
            // along the path, and ends the tick.
            if (blockResult != null && blockResult.m_6662_() != HitResult.Type.MISS) {
                detonate(blockResult.m_82450_());
                return;
            }

            // Check entities along the sweep path — find the nearest intersecting hitbox
            AABB sweepBox = new AABB(prevPos, currPos).m_82400_(0.4);
            // Candidates come from the sweep box grown by 0.4, and each candidate's own box is
            // grown by 0.3 before clipping, so a pass within that margin still counts. The nearest
            // hit is chosen by squared distance from prevPos to the clip point.
            double nearestDist = Double.MAX_VALUE;
            EntityHitResult nearest = null;
            for (Entity entity : lvl.m_45933_(this, sweepBox)) {
                // The owner never triggers the sweep, and neither do spectators or entities for
                // which m_6087_ is false.
                if (entity == this || entity == this.m_19749_()) continue;
                if (!entity.m_6087_() || entity.m_5833_()) continue;

                AABB entityBox = entity.m_20191_().m_82400_(0.3);
                Optional<Vec3> hit = entityBox.m_82371_(prevPos, currPos);
                if (hit.isPresent()) {
                    double dist = prevPos.m_82557_(hit.get());
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = new EntityHitResult(entity, hit.get());
                    }
                }
            }

            if (nearest != null) {
                // The blast is centred on the hit entity's position, not on the point where the
                // path entered its box.
                detonate(nearest.m_82443_().m_20182_());
            }
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Both parent hit callbacks also lead to detonate. The detonated flag prevents a second
        // explosion when the sweep and a callback fire for the same contact.
        detonate(result.m_82443_().m_20182_());
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        detonate(result.m_82450_());
    }

    // -------------------------------------------------------------------------
    // Target tracking — seeking homing missile
    // -------------------------------------------------------------------------

    private void trackNearestTarget() {
        // Homing returns at once on the client, so velocity changes from homing are made only on
        // the server.
        if (this.m_9236_().f_46443_) return;

        Entity owner = this.m_19749_();
        double range = 16.0;
        // The search box is the arrow's box grown by 16 on each side. Among living entities that
        // pass every check and are not the owner, the one nearest by squared distance wins.
        AABB searchBox = this.m_20191_().m_82400_(range);

        LivingEntity closest = null;
        double closestDistSqr = Double.MAX_VALUE;

        for (LivingEntity candidate : this.m_9236_().m_45976_(LivingEntity.class, searchBox)) {
            if (!candidate.m_6084_()) continue;
            if (candidate == owner) continue;
            if (candidate.m_5833_()) continue;
            if (!candidate.m_6087_()) continue;
            double distSqr = this.m_20280_(candidate);
            if (distSqr < closestDistSqr) {
                closestDistSqr = distSqr;
                closest = candidate;
            }
        }

        if (closest == null) return;

        // The arrow aims at the centre of the target's bounding box.
        Vec3 toTarget = closest.m_20191_().m_82399_()
                .m_82546_(this.m_20182_())
                .m_82541_();

        // Each tick the unit direction is blended 30% toward the target, renormalized, and
        // rescaled to the old speed, so homing turns the arrow without changing its speed.
        // Example: a heading at 90° to the target becomes (0.7, 0.3) before normalizing, about 23°
        // closer after one tick.
        Vec3 velocity = this.m_20184_();
        double speed = velocity.m_82553_();
        // For a near-zero speed the direction cannot be normalized usefully, so homing is skipped
        // for that tick.
        if (speed < 0.0001) return;

        // Steer velocity direction 30% toward target each tick
        Vec3 newDir = velocity.m_82541_().m_165921_(toTarget, 0.30).m_82541_();

        // Preserve exact speed
        this.m_20256_(newDir.m_82490_(speed));

        // Sync rotation to new direction
        float yaw   = (float)(Mth.m_14136_(-newDir.f_82479_, newDir.f_82481_) * (180d / Math.PI));
        // Yaw and pitch are recomputed in degrees from the new direction and also copied into
        // f_19859_ and f_19860_.
        float pitch = (float)(Mth.m_14136_(newDir.f_82480_,
                Math.sqrt(newDir.f_82479_ * newDir.f_82479_ + newDir.f_82481_ * newDir.f_82481_)) * (180d / Math.PI));
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    // -------------------------------------------------------------------------
    // Detonation
    // -------------------------------------------------------------------------

    private void detonate(Vec3 pos) {
        // The flag is set first, so any repeat call returns at once. The arrow is discarded on
        // both sides, but only the server runs explode.
        if (this.detonated) return;
        this.detonated = true;

        if (!this.m_9236_().f_46443_) {
            explode(pos);
        }
        this.m_146870_();
    }

    private void explode(Vec3 pos) {
        Level  level   = this.m_9236_();
        Entity owner   = this.m_19749_();

        // Damage example: a base of 2.0 with a shooter attribute value of 1.5 gives 3.0. At draw
        // power 0.5, a config multiplier of 2.0 and the default impact multiplier of 1.0, the
        // blast deals 3.0 × 0.5 × 2.0 × 1.0 = 3.0.
        float baseDamage = (float) this.m_36789_();
        if (this.m_19749_() instanceof Player shooter) {
            AttributeInstance attr = shooter.m_21051_(ModAttributes.ARROW_DAMAGE.get());
            if (attr != null) baseDamage *= (float) attr.m_22135_();
        }

        // Draw power is floored at 0.1, so even a very slow arrow deals a tenth of the otherwise
        // scaled damage.
        float chargePct = Math.max(this.drawPower, 0.1f);
        float damage    = baseDamage
                * chargePct
                * Config.ECHO_ARROW_EXPLOSION_DAMAGE_MULT.get().floatValue()
                * impactDamageMultiplier();

        // Dummy explosion for DamageSource attribution — no real block damage
        Explosion dummy = new Explosion(level, owner, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                (float) EXPLOSION_RADIUS, false, Explosion.BlockInteraction.KEEP);

        // The burst of 16 particles, spread 0.3 on each axis, is sent only when the level is a
        // ServerLevel.
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123746_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    16, 0.3, 0.3, 0.3, 0.15);
        }

        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                SoundEvents.f_11913_, SoundSource.BLOCKS, 1.5f, 1.0f);

        // Every entity in the blast is damaged with this one source, built from the dummy
        // explosion that carries the owner. The dummy is used only to build this source.
        DamageSource damageSource = level.m_269111_().m_269093_(dummy);
        // The cube area prefilters candidates. The squared-distance check against r2 = 4.0 then
        // trims them to a sphere of radius 2 around the blast point.
        double r2 = EXPLOSION_RADIUS * EXPLOSION_RADIUS;
        AABB area = new AABB(
                pos.f_82479_ - EXPLOSION_RADIUS, pos.f_82480_ - EXPLOSION_RADIUS, pos.f_82481_ - EXPLOSION_RADIUS,
                pos.f_82479_ + EXPLOSION_RADIUS, pos.f_82480_ + EXPLOSION_RADIUS, pos.f_82481_ + EXPLOSION_RADIUS);

        // firstEnemyHit is passed as true to onSpecialArrowHit only for the first entity that
        // m_6469_ reports as hit while the owner is a Player.
        boolean firstEnemyHit = true;
        for (LivingEntity entity : level.m_45976_(LivingEntity.class, area)) {
            if (entity == owner)              continue;
            if (entity.m_5833_())             continue;
            if (!entity.m_6087_())            continue;
            if (entity.m_20238_(pos) > r2)    continue;

            // f_19802_ is zeroed on each entity before m_6469_. The callback runs only when
            // m_6469_ returns true and the owner is a Player.
            entity.f_19802_ = 0;
            boolean hit = entity.m_6469_(damageSource, damage);

            if (hit && owner instanceof Player vortexShooter) {
                VortexBowItem.onSpecialArrowHit(this, damage, vortexShooter, entity, firstEnemyHit);
                firstEnemyHit = false;
            }
        }
    }

    // -------------------------------------------------------------------------
    // Overrides
    // -------------------------------------------------------------------------

    @Override
    protected ItemStack m_7941_() {
        return new ItemStack(Moditems.ECHO_ARROW.get());
    }

    // -------------------------------------------------------------------------
    // Hook for subclasses to amplify impact damage
    // -------------------------------------------------------------------------

    /**
     * Additional multiplier applied to the explosion damage.
     * Override in subclasses to scale damage further.
     */
    protected float impactDamageMultiplier() { return 1.0f; }

    /**
     * DrawPower, Detonated and PowerCaptured are saved, so a reloaded arrow keeps its captured
     * power and does not explode a second time.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("DrawPower", this.drawPower);
        tag.m_128379_("Detonated", this.detonated);
        tag.m_128379_("PowerCaptured", this.powerCaptured);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Each key is read only if present. A missing key leaves the field's default: 1.0 for draw
        // power, and false for the two flags.
        super.m_7378_(tag);
        if (tag.m_128441_("DrawPower"))  this.drawPower = tag.m_128457_("DrawPower");
        if (tag.m_128441_("Detonated"))  this.detonated = tag.m_128471_("Detonated");
        if (tag.m_128441_("PowerCaptured"))  this.powerCaptured = tag.m_128471_("PowerCaptured");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

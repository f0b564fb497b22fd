package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Snowbow ammunition — a homing snowball. When it hits an entity (or spawns
 * inside one) it detonates in a small 0.5-block blast AoE for the bow's damage.
 * A blast kill on a polar bear that is in powder snow or freezing completes the
 * Snowscape ritual.
 */
public class SnowProjectile extends Snowball {

    /**
     * While homing, the ball keeps a fixed speed of 1.4 blocks per tick. Within its 80-tick
     * lifetime that gives a reach of at most about 112 blocks.
     */
    private static final double SPEED = 1.4D;       // blocks/tick while homing
    /**
     * The new direction is 0.35 of the current direction plus 0.65 of the target direction, then
     * normalized. For a ball flying at right angles to its target, that blend ends about 28° off
     * the target line, so the ball turns about 62° in one tick.
     */
    private static final double TURN_SPEED = 0.35D; // steering-blend weight kept on the current flight direction

    private static final int LIFETIME_TICKS = 80;       // failsafe despawn (~4s airborne)
    private static final float EXPLOSION_RADIUS = 0.5F; // small blast just around the detonation point
    /**
     * Synced so the client renders and sizes the hitbox with the server's scale. The default is
     * 1.0, registered in m_8097_.
     */
    private static final EntityDataAccessor<Float> DATA_SCALE =
            SynchedEntityData.m_135353_(SnowProjectile.class, EntityDataSerializers.f_135029_);
    /** Blocks the summon-spawned snowballs are scattered from their spawn center. */
    public static final double SUMMON_SPREAD = 1.5D;

    /**
     * -1 means no target. The tick's LivingEntity check treats a failed id lookup as having no
     * target.
     */
    private int targetId = -1;
    /** The target saved with the ball, found again by UUID after loading (runtime ids change across loads). */
    @Nullable private UUID targetUUID;
    /**
     * Saved and restored, so a reload does not restart the failsafe or repeat the spawn-overlap
     * check.
     */
    private int lifetime = 0;
    /** Blast damage, set at spawn; falls back to the config default when not positive. */
    private float damage = 0;

    public SnowProjectile(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public SnowProjectile(Level level, LivingEntity shooter) {
        // Spawns 0.1 below the shooter's eye height.
        this(level, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_()); // as Snowball(level, shooter), of this mod's type
        this.m_5602_(shooter);
    }

    public SnowProjectile(Level level, double x, double y, double z) {
        this(ModEntities.SNOW_PROJECTILE.get(), level); // Snowball(level, x, y, z) would make it a vanilla snowball
        this.m_6034_(x, y, z);
    }

    // ── synced data ───────────────────────────────────────────────────────────

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the scale after super, with 1.0 meaning unscaled.
        this.m_20088_().m_135372_(DATA_SCALE, 1.0f);
    }

    public float getScale() { return this.m_20088_().m_135370_(DATA_SCALE); }

    /** Scales both the render and the collision hitbox. */
    public void setScale(float scale) {
        // The scale is clamped to at least 0.01, so zero or negative input still gives a small
        // positive hitbox.
        this.m_20088_().m_135381_(DATA_SCALE, Math.max(0.01f, scale));
        // This must run after the new scale is stored, or the box would be rebuilt at the old
        // size.
        this.m_6210_(); // refreshDimensions: re-reads m_6972_ and rebuilds the box at the current position
    }

    /** Sets the blast damage. 0/negative = use the config default. */
    public void setDamage(float damage) { this.damage = damage; }

    /** The current blast damage (0 = use the config default). */
    public float getDamage() { return this.damage; }

    /** Scale the pose-dependent collision box with the visual size. */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // For example, scale 2 doubles both the width and the height of the hitbox.
        return super.m_6972_(pose).m_20388_(this.getScale());
    }

    // ── construction ──────────────────────────────────────────────────────────

    public void setTargetId(int id) { this.targetId = id; }

    /**
     * Spawns a snowball scattered within {@link #SUMMON_SPREAD} of {@code center}.
     * With a target it is launched slowly towards it; without one it drifts down.
     * Used by the snowstorm.
     */
    public static SnowProjectile summon(Level level, @Nullable Entity owner, @Nullable LivingEntity target, Vec3 center, float scale, float damage) {
        // Spawn widely scattered around the parent, then home in on the target from wherever it lands.
        double ox = (level.f_46441_.m_188500_() - 0.5D) * (SUMMON_SPREAD * 2.0D);
        // Each axis offset is uniform in [-1.5, 1.5), so balls land in a 3-block cube around
        // center, not in a sphere.
        double oy = (level.f_46441_.m_188500_() - 0.5D) * (SUMMON_SPREAD * 2.0D);
        double oz = (level.f_46441_.m_188500_() - 0.5D) * (SUMMON_SPREAD * 2.0D);
        // The position is set before setScale, so the resized box is built at the scattered point.
        SnowProjectile ball = new SnowProjectile(level, center.f_82479_ + ox, center.f_82480_ + oy, center.f_82481_ + oz);
        ball.setScale(scale);
        ball.setDamage(damage);
        // The owner may be null. A non-null owner is spared by the spawn-overlap check and by the
        // blast.
        ball.m_5602_(owner);
        if (target != null) {
            ball.setTargetId(target.m_19879_());
            // The launch is a slow 0.3 blocks per tick toward the centre of the target's box. From
            // the next server tick, steering takes over at SPEED.
            ball.m_20256_(target.m_20191_().m_82399_().m_82546_(ball.m_20182_()).m_82541_().m_82490_(0.3D));
        } else {
            ball.m_20334_(0, -0.15D, 0); // no valid target: just drift down
        }
        level.m_7967_(ball);
        return ball;
    }

    // ── tick ──────────────────────────────────────────────────────────────────

    @Override
    public void m_8119_() {
        // The client skips the lifetime, overlap and steering logic. Removal and velocity come
        // from the server.
        if (this.m_9236_().f_46443_) {
            // Client: the vanilla snowball tick moves it by its own velocity.
            super.m_8119_();
            return;
        }

        // The pre-increment makes lifetime equal 1 on the first server tick, which the overlap
        // check below relies on.
        if (++this.lifetime > LIFETIME_TICKS) { this.m_146870_(); return; }

        // Summoned inside an entity's hitbox: burst immediately rather than drifting through it.
        if (this.lifetime == 1 && this.explodeOnSpawnOverlap()) return;

        // The saved UUID is resolved to a session id once. If the target is not loaded yet, the
        // UUID is kept and retried every tick.
        if (this.targetUUID != null && this.m_9236_() instanceof ServerLevel sl && sl.m_8791_(this.targetUUID) instanceof LivingEntity saved) {
            this.targetId = saved.m_19879_(); // loaded: the saved target's id in this session
            this.targetUUID = null;
        }
        Entity target = this.m_9236_().m_6815_(this.targetId);
        // With no living target there is no steering, and vanilla flight continues unchanged.
        if (target instanceof LivingEntity le && le.m_6084_()) {
            // ── steering: bend the flight path onto the target at a fixed speed ──
            Vec3 toTarget = le.m_20191_().m_82399_().m_82546_(this.m_20182_()).m_82541_();

            Vec3 current = this.m_20184_();
            Vec3 newDir;
            // 1.0E-6 squared length equals a speed of 0.001 blocks per tick. Below that,
            // normalizing the near-zero vector would give an unreliable direction.
            if (current.m_82556_() < 1.0E-6D) {
                // Barely moving — fly straight towards the target at the home speed.
                newDir = toTarget.m_82490_(SPEED);
            } else {
                // Blend the existing flight direction with the target direction,
                // then snap back onto the fixed-speed sphere.
                newDir = current.m_82541_()
                        .m_82490_(TURN_SPEED)
                        .m_82549_(toTarget.m_82490_(1.0D - TURN_SPEED))
                        .m_82541_()
                        .m_82490_(SPEED);
            }

            // newDir always has length SPEED, so -y / SPEED stays within [-1, 1] for asin. For
            // example, straight down (0, -1.4, 0) gives a pitch of 90°.
            this.m_20256_(newDir);
            this.m_146922_((float) Math.toDegrees(Math.atan2(newDir.f_82479_, newDir.f_82481_)));
            this.m_146926_((float) Math.toDegrees(Math.asin(-newDir.f_82480_ / SPEED)));
        } else if (this.m_20184_().m_82556_() < 1.0E-6D) {
            // No target and effectively motionless: zero out the residual motion.
            this.m_20256_(Vec3.f_82478_);
        }

        // Runs after the velocity is set, so this tick's vanilla move and hit test use the steered
        // velocity.
        super.m_8119_(); // vanilla Projectile flight + collision detection
    }

    // ── collision / detonation ────────────────────────────────────────────────

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Any entity hit detonates in place.
        if (!this.m_9236_().f_46443_) {
            // Detonates at the hit location. The client only removes its copy.
            explode(result.m_82450_());
        }
        this.m_146870_();
    }

    /**
     * Spawning while phased inside a mob produces no collision event, so the
     * snowball would otherwise sit there. Bursts immediately when the spawn
     * overlaps a living, pickable, non-spectator entity other than the owner.
     */
    private boolean explodeOnSpawnOverlap() {
        // Uses the current box, already scaled by setScale.
        AABB box = this.m_20191_();
        List<LivingEntity> overlapped = this.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e.m_6084_() && e != this.m_19749_()
                        && !e.m_5833_()            // not a spectator
                        && e.m_6087_()             // actually collidable
                        && e.m_20191_().m_82381_(box));
        if (overlapped.isEmpty()) return false;
        // Only the first overlapped entity sets the centre. Others are hit only if their position
        // is within 0.5 of it.
        explode(overlapped.get(0).m_20182_()); // as a hit on it: at its position, which the blast reach is measured to
        this.m_146870_();
        // Returning true stops the tick before steering and vanilla flight run on a removed ball.
        return true;
    }

    /** Small AoE blast — damages entities only (no blocks broken), clearing their hurt cooldown. */
    private void explode(Vec3 center) {
        // Reached only on the server, from the hit handler's server branch and the tick's overlap
        // check.
        Level level = this.m_9236_();
        Entity owner = this.m_19749_();
        // Snowflake particles over the small 0.5-block radius.
        if (level instanceof ServerLevel sl) {
            // Four particles, spread 0.5 on each axis, with speed 0.15.
            sl.m_8767_(ParticleTypes.f_175821_, center.f_82479_, center.f_82480_, center.f_82481_,
                    4, EXPLOSION_RADIUS, EXPLOSION_RADIUS, EXPLOSION_RADIUS, 0.15D);
        }
        // The damage set on the ball at spawn (0 → the config default).
        float damage = this.damage > 0 ? this.damage : Config.SNOWBOW_BALL_DAMAGE.get().floatValue();

        // Damage-only Explosion (blocks kept), used just to derive an explosion damage source.
        Explosion explosion = new Explosion(level, this,
                center.f_82479_, center.f_82480_, center.f_82481_,
                EXPLOSION_RADIUS, false, Explosion.BlockInteraction.KEEP);

        // Built from the explosion, so the damage counts as explosion damage. No blocks are
        // affected.
        DamageSource source = level.m_269111_().m_269093_(explosion);
        // 0.5 squared = 0.25.
        double radiusSquared = EXPLOSION_RADIUS * EXPLOSION_RADIUS;
        AABB area = new AABB(
                center.f_82479_ - EXPLOSION_RADIUS, center.f_82480_ - EXPLOSION_RADIUS, center.f_82481_ - EXPLOSION_RADIUS,
                center.f_82479_ + EXPLOSION_RADIUS, center.f_82480_ + EXPLOSION_RADIUS, center.f_82481_ + EXPLOSION_RADIUS);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, area)) {
            // If the owner is null, e == owner never matches, so nobody is spared as the shooter.
            if (e == owner || e.m_5833_() || !e.m_6087_()) continue;   // exclude the shooter / spectators / intangible
            if (e.m_20238_(center) > radiusSquared) continue;
            // Clear the entity's damage cooldown so overlapping bursts all land.
            e.f_19802_ = 0;
            // Captured before hurting, so only the blast that does the killing can complete the
            // ritual.
            boolean wasAlive = e.m_6084_();
            e.m_6469_(source, damage);
            if (wasAlive && !e.m_6084_()) trySnowscapeRitual(e, owner); // killed by the blast — check ritual object
        }
    }

    /**
     * Completes the Snowscape ritual via {@link CoreItem#fulfilRitual} when the
     * blast killed a polar bear that was in powder snow or freezing, and the
     * snowball's owner is a server player.
     */
    private static void trySnowscapeRitual(LivingEntity victim, @Nullable Entity owner) {
        // Either condition on the bear is enough.
        if (!(victim instanceof PolarBear pb)
                || !(pb.f_146808_ || pb.m_146888_() > 0)) {
            return; // not a frozen polar bear
        }
        // Owners that are not server players, or null owners, never complete the ritual.
        if (!(owner instanceof ServerPlayer player)) return;
        if (Moditems.SNOWBOW_CORE.get() instanceof CoreItem core) {
            core.fulfilRitual(player, victim.m_20182_());
        }
    }

    // ── persistence ───────────────────────────────────────────────────────────

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Runtime ids do not survive a save, so the live target is stored by UUID. If it cannot be
        // found, any still-unresolved UUID from an earlier load is kept.
        Entity target = this.m_9236_().m_6815_(this.targetId);
        UUID targetUUID = target != null ? target.m_20148_() : this.targetUUID;
        if (targetUUID != null) tag.m_128362_("Target", targetUUID);
        tag.m_128405_("SnowLifetime", this.lifetime);
        tag.m_128350_("SnowScale", this.getScale());
        tag.m_128350_("SnowDamage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The restored UUID becomes a targetId on the next server tick.
        if (tag.m_128403_("Target")) this.targetUUID = tag.m_128342_("Target");
        this.lifetime = tag.m_128451_("SnowLifetime");
        // If the tag has no scale, the default of 1.0 stays.
        if (tag.m_128441_("SnowScale")) this.setScale(tag.m_128457_("SnowScale"));
        // A missing key reads as 0, which makes the blast use the config default damage.
        this.damage = tag.m_128457_("SnowDamage");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

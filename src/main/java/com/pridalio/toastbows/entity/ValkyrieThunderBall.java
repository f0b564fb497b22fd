/*
 * Drives a server-side homing lightning projectile. On each server tick it ages out after a
 * configured lifetime and chooses a target: the owning player's tracked target if it is alive,
 * otherwise a saved UUID or the synced id, and otherwise the nearest living entity, searched for
 * on a throttled schedule. It then steers its velocity toward that target and sweeps this tick's
 * path for a block or entity hit. Any hit deals splash damage that falls off with distance and
 * then discards the ball. The target id lives in synced entity data, the target UUID goes into
 * saved data, and both client and server advance position from velocity at the end of each tick.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.custom.ValkyrieTargetTracker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class ValkyrieThunderBall extends Projectile {
    /**
     * Synced id of the current target, with -1 meaning none. resolveTargetFromUuid reads the
     * target back from it, and every place that changes the target writes it here too.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID =
            SynchedEntityData.m_135353_(ValkyrieThunderBall.class, EntityDataSerializers.f_135028_);

    @Nullable private LivingEntity target;
    /**
     * UUID loaded from saved data. resolveTargetFromUuid consumes it once and clears it, whether
     * or not an entity with that UUID is found.
     */
    @Nullable private UUID targetUUID;
    /**
     * Counts server ticks only. When it reaches the configured lifetime, the ball is discarded
     * before any steering or hit checks run.
     */
    private int ticksInAir;
    private static final int TARGET_SEARCH_INTERVAL = 5;
    /**
     * Ticks left before tryFindNewTarget may run another area search. It only counts down on ticks
     * where a new target is actually wanted.
     */
    private int targetSearchCooldown;

    /**
     * Any value of zero or below, including this default of -1, makes baseDamage use the
     * configured damage instead.
     */
    private float damageOverride = -1f;

    public ValkyrieThunderBall(EntityType<? extends ValkyrieThunderBall> type, Level level) {
        super(type, level);
    }

    public void setDamageOverride(float damage) {
        this.damageOverride = damage;
    }

    private float baseDamage() {
        // For example, an override of 8 gives 8, while an override of 0 or -1 falls back to the
        // config value.
        return damageOverride > 0 ? damageOverride : Config.VALKYRIE_THUNDERBALL_DAMAGE.get().floatValue();
    }

    public ValkyrieThunderBall(EntityType<? extends ValkyrieThunderBall> type, Level level, LivingEntity owner, @Nullable LivingEntity target) {
        this(type, level);
        this.m_5602_(owner);
        this.target = target;
        if (target != null) {
            this.f_19804_.m_135381_(DATA_TARGET_ID, target.m_19879_());
        } else {
            this.f_19804_.m_135381_(DATA_TARGET_ID, -1);
        }
        // Spawns 0.1 below the owner's eye height and launches along the owner's look direction,
        // scaled to the configured speed.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20192_() - 0.1, owner.m_20189_());
        Vec3 dir = owner.m_20154_();
        this.m_20256_(dir.m_82490_(Config.VALKYRIE_THUNDERBALL_SPEED.get()));
    }

    @Override
    protected void m_8097_() {
        // The default of -1 means a ball created without the owner constructor starts with no
        // target until one is found or loaded.
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Lifetime, targeting, steering, hits and particles all run only on the server. The client
        // only applies the velocity at the bottom of tick.
        if (!m_9236_().f_46443_) {
            this.ticksInAir++;
            int maxLife = Config.VALKYRIE_THUNDERBALL_LIFETIME.get();
            if (ticksInAir >= maxLife) {
                m_146870_();
                return;
            }

            // A player owner's tracked target takes priority and replaces the current target
            // whenever the two differ. Only when the tracker has no live target does the ball fall
            // back to the saved or synced target, and then to a nearby search.
            if (this.m_19749_() instanceof Player player) {
                LivingEntity tracked = ValkyrieTargetTracker.getTarget(player);
                if (tracked != null && tracked.m_6084_()) {
                    if (this.target != tracked) {
                        this.target = tracked;
                        this.f_19804_.m_135381_(DATA_TARGET_ID, tracked.m_19879_());
                    }
                } else {
                    if (this.target == null || !this.target.m_6084_()) {
                        resolveTargetFromUuid();
                        if (this.target == null || !this.target.m_6084_()) {
                            tryFindNewTarget();
                        }
                    }
                }
            } else {
                if (this.target == null || !this.target.m_6084_()) {
                    resolveTargetFromUuid();
                    if (this.target == null || !this.target.m_6084_()) {
                        tryFindNewTarget();
                    }
                }
            }

            Vec3 velocity = this.m_20184_();
            double speed = Config.VALKYRIE_THUNDERBALL_SPEED.get();

            if (this.target != null && this.target.m_6084_()) {
                Vec3 targetPos = this.target.m_20182_().m_82520_(0, this.target.m_20206_() * 0.5, 0);
                Vec3 toTarget = targetPos.m_82546_(this.m_20182_()).m_82541_();
                double currentSpeed = velocity.m_82553_();

                if (currentSpeed < 0.1) {
                    currentSpeed = speed;
                }

                double turnRate = Config.VALKYRIE_TURN_RATE.get();
                // Keeps 90% of the old velocity and adds a pull toward the target's mid-height of
                // 0.02 + 0.08 × turnRate. For example, a turn rate of 0.5 pulls by 0.06 per tick,
                // and the result is capped at 1.5 × speed, so a speed of 1.0 caps at 1.5.
                Vec3 newVel = velocity.m_82490_(0.9).m_82549_(toTarget.m_82490_(0.02 + turnRate * 0.08));
                if (newVel.m_82553_() > speed * 1.5) {
                    newVel = newVel.m_82541_().m_82490_(speed * 1.5);
                }
                this.m_20256_(newVel);
            } else {
                // With no target the ball flies straight at the configured speed. A velocity whose
                // squared length is under 0.001 gives no usable direction to normalize, so the
                // ball is discarded instead.
                if (velocity.m_82556_() < 0.001) {
                    m_146870_();
                    return;
                }
                this.m_20256_(velocity.m_82541_().m_82490_(speed));
            }

            // The hit sweep uses the velocity just set, from the position before this tick's move,
            // so the ball hits things on the path it is about to travel.
            HitResult hitResult = customHitResult();
            if (hitResult.m_6662_() != HitResult.Type.MISS) {
                this.m_6532_(hitResult);
            }

            // About 30% of server ticks send a single spark particle at a random point inside the
            // bounding box.
            if (f_19796_.m_188501_() < 0.3f && m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175830_,
                        this.m_20185_() + (f_19796_.m_188500_() - 0.5) * this.m_20205_(),
                        this.m_20186_() + (f_19796_.m_188500_() - 0.5) * this.m_20206_(),
                        this.m_20189_() + (f_19796_.m_188500_() - 0.5) * this.m_20205_(),
                        1, 0, 0, 0, 0);
            }
        }

        // This move runs on both sides, so the client keeps the ball moving with its synced
        // velocity.
        Vec3 vel = this.m_20184_();
        this.m_6034_(this.m_20185_() + vel.f_82479_, this.m_20186_() + vel.f_82480_, this.m_20189_() + vel.f_82481_);
    }

    /**
     * Converts a loaded UUID into the synced id, but only when the entity is found. It then
     * resolves the synced id to a live LivingEntity in this level. A missing, dead or non-living
     * entity leaves the target null, and an id of -1 clears it.
     */
    private void resolveTargetFromUuid() {
        if (this.targetUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            Entity e = serverLevel.m_8791_(this.targetUUID);
            this.targetUUID = null;
            if (e != null) this.f_19804_.m_135381_(DATA_TARGET_ID, e.m_19879_());
        }
        int targetId = this.f_19804_.m_135370_(DATA_TARGET_ID);
        if (targetId == -1) {
            this.target = null;
            return;
        }

        Entity e = m_9236_().m_6815_(targetId);
        if (e instanceof LivingEntity le && le.m_6084_()) {
            this.target = le;
        } else {
            this.target = null;
        }
    }

    /**
     * Throttles searches. After a search, the next TARGET_SEARCH_INTERVAL calls only count down,
     * so with 5 a search runs at most on every sixth targetless tick.
     */
    private void tryFindNewTarget() {
        if (targetSearchCooldown > 0) {
            targetSearchCooldown--;
            return;
        }
        targetSearchCooldown = TARGET_SEARCH_INTERVAL;
        findNewTarget();
    }

    /**
     * Picks the living entity inside the bounding box inflated by the configured homing range that
     * has the smallest squared distance, excluding the owner. The ball does nothing when it has no
     * owner.
     */
    private void findNewTarget() {
        double range = Config.VALKYRIE_HOMING_RANGE.get();

        LivingEntity owner = (LivingEntity) m_19749_();
        if (owner == null) return;

        List<LivingEntity> nearby = m_9236_().m_6443_(LivingEntity.class,
                m_20191_().m_82400_(range),
                e -> e.m_6084_()
                        && e != owner
                        && e.m_142066_());

        // An empty search leaves both the target and the synced id as they were.
        if (nearby.isEmpty()) return;

        LivingEntity closest = null;
        double closestDist = Double.MAX_VALUE;
        for (LivingEntity e : nearby) {
            double dist = e.m_20280_(this);
            if (dist < closestDist) {
                closestDist = dist;
                closest = e;
            }
        }
        this.target = closest;
        if (this.target != null) {
            this.f_19804_.m_135381_(DATA_TARGET_ID, this.target.m_19879_());
        } else {
            this.f_19804_.m_135381_(DATA_TARGET_ID, -1);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Entity hits are ignored for the owner and for non-living entities; any other living
        // entity goes to onEntityHit. Any non-entity hit, such as a block, deals radius damage and
        // discards the ball.
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            Entity entity = ((EntityHitResult) result).m_82443_();
            if (entity == m_19749_()) return;
            if (entity instanceof LivingEntity living) {
                onEntityHit(living);
            }
        } else {
            if (!m_9236_().f_46443_) {
                float explosionRadius = Config.VALKYRIE_THUNDERBALL_EXPLOSION.get().floatValue();
                DamageSource damageSource = m_269291_().m_269104_(this, this.m_19749_());
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_175830_, m_20185_(), m_20186_(), m_20189_(),
                            2, explosionRadius * 0.3, explosionRadius * 0.3, explosionRadius * 0.3, 0.1);
                }
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12089_, SoundSource.HOSTILE, 1.0f, 1.0f);

                List<LivingEntity> entities = m_9236_().m_45976_(LivingEntity.class,
                        m_20191_().m_82400_(explosionRadius));
                float damage = baseDamage();
                for (LivingEntity e : entities) {
                    // The entity query uses a box, so this distance check trims it down to a true
                    // sphere around the ball.
                    if (e != m_19749_() && e.m_6084_()) {
                        double dist = e.m_20270_(this);
                        if (dist <= explosionRadius) {
                            // Linear falloff down to half damage at the edge. For example, with
                            // damage 10 and radius 4, an entity 2 blocks away takes 10 × (1 − 0.5
                            // × 0.5) = 7.5.
                            float finalDamage = damage * (1.0f - (float)(dist / explosionRadius) * 0.5f);
                            clearInvulnerability(e);
                            e.m_6469_(damageSource, finalDamage);
                            // Each damaged entity has a 20% chance of receiving a 100-tick effect
                            // at amplifier 0.
                            if (f_19796_.m_188501_() < 0.2f) {
                                e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0));
                            }
                        }
                    }
                }
            }
            this.m_146870_();
        }
    }

    /**
     * Resets the hurt-invulnerability timer so this damage is applied even if the entity was hit a
     * moment ago, for example by another ball.
     */
    private static void clearInvulnerability(LivingEntity entity) {
        entity.f_19802_ = 0;
    }

    /**
     * The directly hit entity takes full damage, and others within the explosion radius take the
     * same distance falloff as a block hit. Collecting them in a set means the direct target,
     * which the area query also finds, is damaged only once.
     */
    private void onEntityHit(LivingEntity living) {
        float damage = baseDamage();
        float explosionRadius = Config.VALKYRIE_THUNDERBALL_EXPLOSION.get().floatValue();
        DamageSource damageSource = m_269291_().m_269104_(this, this.m_19749_());

        Vec3 hitPos = this.m_20182_();
        Set<LivingEntity> affected = new HashSet<>();
        affected.add(living);

        // With a radius of zero or below, only the direct target is in the set, so the falloff
        // division by the radius is never reached.
        if (explosionRadius > 0) {
            List<LivingEntity> nearby = m_9236_().m_45976_(LivingEntity.class,
                    m_20191_().m_82400_(explosionRadius));
            for (LivingEntity e : nearby) {
                if (e != m_19749_() && e.m_6084_() && e.m_20270_(this) <= explosionRadius) {
                    affected.add(e);
                }
            }
        }

        for (LivingEntity e : affected) {
            clearInvulnerability(e);
            if (e == living) {
                e.m_6469_(damageSource, damage);
            } else {
                double dist = e.m_20270_(this);
                float finalDamage = damage * (1.0f - (float)(dist / explosionRadius) * 0.5f);
                e.m_6469_(damageSource, finalDamage);
                if (f_19796_.m_188501_() < 0.2f) {
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 0));
                }
            }
        }

        // Particles and sound are only sent from the server. Discarding after all damage means the
        // ball cannot hit again on a later tick.
        if (!m_9236_().f_46443_) {
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175830_, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_,
                        2, explosionRadius * 0.3, explosionRadius * 0.3, explosionRadius * 0.3, 0.1);
            }
            m_9236_().m_6263_(null, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, SoundEvents.f_12089_, SoundSource.HOSTILE, 1.0f, 1.0f);
        }
        this.m_146870_();
    }

    @Override
    public boolean m_5603_(Entity entity) {
        // Besides the base rules, the owner and any arrow can never be hit.
        return super.m_5603_(entity) && entity != this.m_19749_() && !(entity instanceof AbstractArrow);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public void m_7380_(@Nonnull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TicksInAir", this.ticksInAir);
        tag.m_128350_("DamageOverride", this.damageOverride);
        // Saves the live target's UUID, or else a loaded UUID that was never resolved, so the
        // target survives repeated saves made before it is found again.
        UUID targetUUID = this.target != null ? this.target.m_20148_() : this.targetUUID;
        if (targetUUID != null) tag.m_128362_("Target", targetUUID);
    }

    @Override
    public void m_7378_(@Nonnull CompoundTag tag) {
        super.m_7378_(tag);
        this.ticksInAir = tag.m_128451_("TicksInAir");
        // When the key is missing, damageOverride keeps its default of -1, so the configured
        // damage is used.
        if (tag.m_128441_("DamageOverride")) {
            this.damageOverride = tag.m_128457_("DamageOverride");
        }
        if (tag.m_128403_("Target")) {
            this.targetUUID = tag.m_128342_("Target");
        }
    }

    // Block hit along this tick's movement first, otherwise the nearest entity hit on that path.
    private HitResult customHitResult() {
        Vec3 from = this.m_20182_();
        Vec3 to = from.m_82549_(this.m_20184_());

        BlockHitResult blockHit = this.m_9236_().m_45547_(
                new ClipContext(
                        from,
                        to,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        this
                )
        );
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            return blockHit;
        }

        Vec3 movement = this.m_20184_();
        // Widening the swept box only gathers candidates. Each candidate is then tested by an
        // exact clip of its own box against the movement segment.
        double bbInflate = 0.3;

        // Single-element arrays let the lambda below update the closest hit and its distance.
        HitResult[] closestEntityHit = {null};
        double[] closestDistSqr = {Double.MAX_VALUE};

        for (Entity entity : this.m_9236_().m_6249_(this, this.m_20191_().m_82369_(movement).m_82400_(bbInflate), this::m_5603_)) {
            entity.m_20191_().m_82371_(from, to).ifPresent(clipPos -> {
                double distSqr = from.m_82557_(clipPos);
                if (distSqr < closestDistSqr[0]) {
                    closestDistSqr[0] = distSqr;
                    closestEntityHit[0] = new EntityHitResult(entity, clipPos);
                }
            });
        }

        // When no entity is crossed, this returns blockHit, which is a MISS at this point.
        return closestEntityHit[0] != null ? closestEntityHit[0] : blockHit;
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawning packet so the client creates this entity type for the ball.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

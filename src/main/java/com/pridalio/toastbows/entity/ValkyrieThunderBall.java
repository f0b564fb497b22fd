package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.custom.ValkyrieTargetTracker;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID =
            SynchedEntityData.defineId(ValkyrieThunderBall.class, EntityDataSerializers.INT);

    @Nullable private LivingEntity target;
    private int ticksInAir;
    private static final int TARGET_SEARCH_INTERVAL = 5;
    private int targetSearchCooldown;

    private float damageOverride = -1f;

    public ValkyrieThunderBall(EntityType<? extends ValkyrieThunderBall> type, Level level) {
        super(type, level);
    }

    public void setDamageOverride(float damage) {
        this.damageOverride = damage;
    }

    private float baseDamage() {
        return damageOverride > 0 ? damageOverride : Config.VALKYRIE_THUNDERBALL_DAMAGE.get().floatValue();
    }

    public ValkyrieThunderBall(EntityType<? extends ValkyrieThunderBall> type, Level level, LivingEntity owner, @Nullable LivingEntity target) {
        this(type, level);
        this.setOwner(owner);
        this.target = target;
        if (target != null) {
            this.entityData.set(DATA_TARGET_ID, target.getId());
        } else {
            this.entityData.set(DATA_TARGET_ID, -1);
        }
        this.setPos(owner.getX(), owner.getY() + owner.getEyeHeight() - 0.1, owner.getZ());
        Vec3 dir = owner.getLookAngle();
        this.setDeltaMovement(dir.scale(Config.VALKYRIE_THUNDERBALL_SPEED.get()));
    }

    @Override
    protected void defineSynchedData() {
        this.entityData.define(DATA_TARGET_ID, -1);
    }

    @Override
    public void tick() {
        super.tick();

        if (!level().isClientSide) {
            this.ticksInAir++;
            int maxLife = Config.VALKYRIE_THUNDERBALL_LIFETIME.get();
            if (ticksInAir >= maxLife) {
                discard();
                return;
            }

            if (this.getOwner() instanceof net.minecraft.world.entity.player.Player player) {
                LivingEntity tracked = ValkyrieTargetTracker.getTarget(player);
                if (tracked != null && tracked.isAlive()) {
                    if (this.target != tracked) {
                        this.target = tracked;
                        this.entityData.set(DATA_TARGET_ID, tracked.getId());
                    }
                } else {
                    if (this.target == null || !this.target.isAlive()) {
                        resolveTargetFromUuid();
                        if (this.target == null || !this.target.isAlive()) {
                            tryFindNewTarget();
                        }
                    }
                }
            } else {
                if (this.target == null || !this.target.isAlive()) {
                    resolveTargetFromUuid();
                    if (this.target == null || !this.target.isAlive()) {
                        tryFindNewTarget();
                    }
                }
            }

            Vec3 velocity = this.getDeltaMovement();
            double speed = Config.VALKYRIE_THUNDERBALL_SPEED.get();

            if (this.target != null && this.target.isAlive()) {
                Vec3 targetPos = this.target.position().add(0, this.target.getBbHeight() * 0.5, 0);
                Vec3 toTarget = targetPos.subtract(this.position()).normalize();
                double currentSpeed = velocity.length();

                if (currentSpeed < 0.1) {
                    currentSpeed = speed;
                }

                double turnRate = Config.VALKYRIE_TURN_RATE.get();
                Vec3 newVel = velocity.scale(0.9).add(toTarget.scale(0.02 + turnRate * 0.08));
                if (newVel.length() > speed * 1.5) {
                    newVel = newVel.normalize().scale(speed * 1.5);
                }
                this.setDeltaMovement(newVel);
            } else {
                if (velocity.lengthSqr() < 0.001) {
                    discard();
                    return;
                }
                this.setDeltaMovement(velocity.normalize().scale(speed));
            }

            HitResult hitResult = customHitResult();
            if (hitResult.getType() != HitResult.Type.MISS) {
                this.onHit(hitResult);
            }

            if (random.nextFloat() < 0.3f && level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                        this.getX() + (random.nextDouble() - 0.5) * this.getBbWidth(),
                        this.getY() + (random.nextDouble() - 0.5) * this.getBbHeight(),
                        this.getZ() + (random.nextDouble() - 0.5) * this.getBbWidth(),
                        1, 0, 0, 0, 0);
            }
        }

        Vec3 vel = this.getDeltaMovement();
        this.setPos(this.getX() + vel.x, this.getY() + vel.y, this.getZ() + vel.z);
    }

    private void resolveTargetFromUuid() {
        int targetId = this.entityData.get(DATA_TARGET_ID);
        if (targetId == -1) {
            this.target = null;
            return;
        }

        net.minecraft.world.entity.Entity e = level().getEntity(targetId);
        if (e instanceof LivingEntity le && le.isAlive()) {
            this.target = le;
        } else {
            this.target = null;
        }
    }

    private void tryFindNewTarget() {
        if (targetSearchCooldown > 0) {
            targetSearchCooldown--;
            return;
        }
        targetSearchCooldown = TARGET_SEARCH_INTERVAL;
        findNewTarget();
    }

    private void findNewTarget() {
        double range = Config.VALKYRIE_HOMING_RANGE.get();

        LivingEntity owner = (LivingEntity) getOwner();
        if (owner == null) return;

        List<LivingEntity> nearby = level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(range),
                e -> e.isAlive()
                        && e != owner
                        && e.canBeSeenAsEnemy());

        if (nearby.isEmpty()) return;

        LivingEntity closest = null;
        double closestDist = Double.MAX_VALUE;
        for (LivingEntity e : nearby) {
            double dist = e.distanceToSqr(this);
            if (dist < closestDist) {
                closestDist = dist;
                closest = e;
            }
        }
        this.target = closest;
        if (this.target != null) {
            this.entityData.set(DATA_TARGET_ID, this.target.getId());
        } else {
            this.entityData.set(DATA_TARGET_ID, -1);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) {
            Entity entity = ((net.minecraft.world.phys.EntityHitResult) result).getEntity();
            if (entity == getOwner()) return;
            if (entity instanceof LivingEntity living) {
                onEntityHit(living);
            }
        } else {
            if (!level().isClientSide) {
                float explosionRadius = Config.VALKYRIE_THUNDERBALL_EXPLOSION.get().floatValue();
                DamageSource damageSource = damageSources().indirectMagic(this, this.getOwner());
                if (level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(),
                            2, explosionRadius * 0.3, explosionRadius * 0.3, explosionRadius * 0.3, 0.1);
                }
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.HOSTILE, 1.0f, 1.0f);

                List<LivingEntity> entities = level().getEntitiesOfClass(LivingEntity.class,
                        getBoundingBox().inflate(explosionRadius));
                float damage = baseDamage();
                for (LivingEntity e : entities) {
                    if (e != getOwner() && e.isAlive()) {
                        double dist = e.distanceTo(this);
                        if (dist <= explosionRadius) {
                            float finalDamage = damage * (1.0f - (float)(dist / explosionRadius) * 0.5f);
                            clearInvulnerability(e);
                            e.hurt(damageSource, finalDamage);
                            if (random.nextFloat() < 0.2f) {
                                e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0));
                            }
                        }
                    }
                }
            }
            this.discard();
        }
    }

    private static void clearInvulnerability(LivingEntity entity) {
        entity.invulnerableTime = 0;
    }

    private void onEntityHit(LivingEntity living) {
        float damage = baseDamage();
        float explosionRadius = Config.VALKYRIE_THUNDERBALL_EXPLOSION.get().floatValue();
        DamageSource damageSource = damageSources().indirectMagic(this, this.getOwner());

        Vec3 hitPos = this.position();
        Set<LivingEntity> affected = new HashSet<>();
        affected.add(living);

        if (explosionRadius > 0) {
            List<LivingEntity> nearby = level().getEntitiesOfClass(LivingEntity.class,
                    getBoundingBox().inflate(explosionRadius));
            for (LivingEntity e : nearby) {
                if (e != getOwner() && e.isAlive() && e.distanceTo(this) <= explosionRadius) {
                    affected.add(e);
                }
            }
        }

        for (LivingEntity e : affected) {
            clearInvulnerability(e);
            if (e == living) {
                e.hurt(damageSource, damage);
            } else {
                double dist = e.distanceTo(this);
                float finalDamage = damage * (1.0f - (float)(dist / explosionRadius) * 0.5f);
                e.hurt(damageSource, finalDamage);
                if (random.nextFloat() < 0.2f) {
                    e.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 0));
                }
            }
        }

        if (!level().isClientSide) {
            if (level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, hitPos.x, hitPos.y, hitPos.z,
                        2, explosionRadius * 0.3, explosionRadius * 0.3, explosionRadius * 0.3, 0.1);
            }
            level().playSound(null, hitPos.x, hitPos.y, hitPos.z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.HOSTILE, 1.0f, 1.0f);
        }
        this.discard();
    }

    @Override
    public boolean canHitEntity(Entity entity) {
        return super.canHitEntity(entity) && entity != this.getOwner() && !(entity instanceof net.minecraft.world.entity.projectile.AbstractArrow);
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isOnFire() {
        return false;
    }

    @Override
    public void addAdditionalSaveData(@Nonnull CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("TicksInAir", this.ticksInAir);
        tag.putFloat("DamageOverride", this.damageOverride);
        int targetId = this.entityData.get(DATA_TARGET_ID);
        tag.putInt("TargetId", targetId);
    }

    @Override
    public void readAdditionalSaveData(@Nonnull CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.ticksInAir = tag.getInt("TicksInAir");
        if (tag.contains("DamageOverride")) {
            this.damageOverride = tag.getFloat("DamageOverride");
        }
        if (tag.contains("TargetId")) {
            int targetId = tag.getInt("TargetId");
            this.entityData.set(DATA_TARGET_ID, targetId);
            if (targetId != -1) {
                net.minecraft.world.entity.Entity e = level().getEntity(targetId);
                if (e instanceof LivingEntity le && le.isAlive()) {
                    this.target = le;
                }
            }
        }
    }

    // Block hit along this tick's movement first, otherwise the nearest entity hit on that path.
    private net.minecraft.world.phys.HitResult customHitResult() {
        net.minecraft.world.phys.Vec3 from = this.position();
        net.minecraft.world.phys.Vec3 to = from.add(this.getDeltaMovement());

        net.minecraft.world.phys.BlockHitResult blockHit = this.level().clip(
                new net.minecraft.world.level.ClipContext(
                        from,
                        to,
                        net.minecraft.world.level.ClipContext.Block.COLLIDER,
                        net.minecraft.world.level.ClipContext.Fluid.NONE,
                        this
                )
        );
        if (blockHit.getType() != net.minecraft.world.phys.HitResult.Type.MISS) {
            return blockHit;
        }

        Vec3 movement = this.getDeltaMovement();
        double bbInflate = 0.3;

        net.minecraft.world.phys.HitResult[] closestEntityHit = {null};
        double[] closestDistSqr = {Double.MAX_VALUE};

        for (Entity entity : this.level().getEntities(this, this.getBoundingBox().expandTowards(movement).inflate(bbInflate), this::canHitEntity)) {
            entity.getBoundingBox().clip(from, to).ifPresent(clipPos -> {
                double distSqr = from.distanceToSqr(clipPos);
                if (distSqr < closestDistSqr[0]) {
                    closestDistSqr[0] = distSqr;
                    closestEntityHit[0] = new net.minecraft.world.phys.EntityHitResult(entity, clipPos);
                }
            });
        }

        return closestEntityHit[0] != null ? closestEntityHit[0] : blockHit;
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

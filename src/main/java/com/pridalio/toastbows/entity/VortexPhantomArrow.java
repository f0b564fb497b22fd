package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class VortexPhantomArrow extends AbstractArrow {

    private static final double TURN_DEGREES_PER_TICK = 30.0;

    private static final int MAX_LIFE = 200;

    private static final EntityDataAccessor<Integer> DATA_TARGET_ID =
            SynchedEntityData.defineId(VortexPhantomArrow.class, EntityDataSerializers.INT);

    private int life;

    public VortexPhantomArrow(EntityType<? extends VortexPhantomArrow> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
        this.pickup = Pickup.DISALLOWED;
    }

    public static double getFlightSpeed() {
        return Config.VORTEX_PHANTOM_SPEED.get() / 20.0;
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
        this.entityData.define(DATA_TARGET_ID, -1);
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.entityData.set(DATA_TARGET_ID, target == null ? -1 : target.getId());
    }

    @Nullable
    public LivingEntity getTarget() {
        int id = this.entityData.get(DATA_TARGET_ID);
        if (id < 0) return null;
        Entity entity = this.level().getEntity(id);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    public void tick() {
        if (!this.level().isClientSide) {
            if (++this.life > MAX_LIFE) {
                this.discard();
                return;
            }

            LivingEntity target = this.getTarget();
            if (target == null || !target.isAlive()) {
                this.discard();
                return;
            }

            Vec3 toTarget = target.getBoundingBox().getCenter().subtract(this.position());
            if (toTarget.lengthSqr() > 1.0E-6) {
                Vec3 desired = toTarget.normalize();
                Vec3 current = this.getDeltaMovement();
                Vec3 direction;
                if (current.lengthSqr() < 1.0E-6) {
                    direction = desired;
                } else {
                    direction = rotateTowards(current.normalize(), desired, Math.toRadians(TURN_DEGREES_PER_TICK));
                }
                this.setDeltaMovement(direction.scale(getFlightSpeed()));
                this.hasImpulse = true;
            }
        }

        super.tick();
    }

    // Turns the unit vector "from" towards "to" by at most maxRadians around their common axis.
    private static Vec3 rotateTowards(Vec3 from, Vec3 to, double maxRadians) {

        double dot = Math.max(-1.0, Math.min(1.0, from.dot(to)));
        double angle = Math.acos(dot);
        if (angle <= maxRadians || angle < 1.0E-6) {
            return to;
        }

        Vec3 axis = from.cross(to);
        if (axis.lengthSqr() < 1.0E-8) {

            axis = from.cross(new Vec3(0, 1, 0));
            if (axis.lengthSqr() < 1.0E-8) {
                axis = from.cross(new Vec3(1, 0, 0));
            }
        }
        axis = axis.normalize();

        double cos = Math.cos(maxRadians);
        double sin = Math.sin(maxRadians);
        return from.scale(cos)
                .add(axis.cross(from).scale(sin))
                .add(axis.scale(axis.dot(from) * (1.0 - cos)))
                .normalize();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {

        Entity hit = result.getEntity();
        LivingEntity target = this.getTarget();
        if (target == null || hit != target) return;

        if (!this.level().isClientSide) {

            hit.invulnerableTime = 0;
            hit.hurt(this.phantomDamageSource(), (float) this.getBaseDamage());
        }
        this.discard();
    }

    private DamageSource phantomDamageSource() {
        Entity owner = this.getOwner();
        if (owner instanceof Player player) {

            return damageSources().playerAttack(player);
        }
        return damageSources().arrow(this, owner);
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        super.onHitBlock(result);

        this.discard();
    }

    @Override
    protected boolean canHitEntity(Entity entity) {

        LivingEntity target = this.getTarget();
        return target != null && entity == target && super.canHitEntity(entity);
    }

    public boolean m_271807_() {

        return false;
    }

    @Override
    protected ItemStack getPickupItem() {
        return ItemStack.EMPTY;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("TargetId", this.entityData.get(DATA_TARGET_ID));
        tag.putInt("Life", this.life);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.entityData.set(DATA_TARGET_ID, tag.getInt("TargetId"));
        this.life = tag.getInt("Life");
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

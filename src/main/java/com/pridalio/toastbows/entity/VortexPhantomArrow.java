/*
 * Implements a gravity-free, non-pickable arrow that homes on one assigned target. It is discarded
 * once it has lived past 200 server ticks, loses its target, or hits a block. On the server, each
 * tick restores the target from the saved UUID if needed, turns the flight direction at most 30
 * degrees toward the centre of the target's box, and sets the speed from config. Vanilla arrow
 * ticking then moves the arrow on both sides. Only the assigned target can be hit, and it takes
 * the arrow's base damage with its invulnerability cleared.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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

    /**
     * Synced target id, with -1 meaning none. getTarget resolves it afresh on every call.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID =
            SynchedEntityData.m_135353_(VortexPhantomArrow.class, EntityDataSerializers.f_135028_);

    private int life;
    /**
     * Kept alongside the synced id because only the UUID is saved. The id is -1 again after
     * loading until tick restores it.
     */
    @Nullable private UUID targetUUID;

    public VortexPhantomArrow(EntityType<? extends VortexPhantomArrow> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_36705_ = Pickup.DISALLOWED;
    }

    public static double getFlightSpeed() {
        // The config value is in blocks per second, divided by 20 ticks. For example, 40 gives 2
        // blocks per tick.
        return Config.VORTEX_PHANTOM_SPEED.get() / 20.0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
    }

    public void setTarget(@Nullable LivingEntity target) {
        // Writes the id and the UUID together so they always name the same entity. Passing null
        // clears both.
        this.f_19804_.m_135381_(DATA_TARGET_ID, target == null ? -1 : target.m_19879_());
        this.targetUUID = target == null ? null : target.m_20148_();
    }

    @Nullable
    public LivingEntity getTarget() {
        // Returns null for no target, or for an id that no longer resolves to a living entity in
        // this level. It does not check whether that entity is alive.
        int id = this.f_19804_.m_135370_(DATA_TARGET_ID);
        if (id < 0) return null;
        Entity entity = this.m_9236_().m_6815_(id);
        return entity instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_8119_() {
        if (!this.m_9236_().f_46443_) {
            // Pre-increment means the arrow survives 200 ticks and is discarded on tick 201.
            if (++this.life > MAX_LIFE) {
                this.m_146870_();
                return;
            }

            // Runs after loading, when the synced id is empty but the UUID remains. The cast holds
            // because this branch only runs on the server.
            if (this.getTarget() == null && this.targetUUID != null) {
                this.setTarget(((ServerLevel) this.m_9236_()).m_8791_(this.targetUUID) instanceof LivingEntity living ? living : null);
            }
            LivingEntity target = this.getTarget();
            if (target == null || !target.m_6084_()) {
                this.m_146870_();
                return;
            }

            Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(this.m_20182_());
            // When the arrow already sits at the target's centre, there is no direction to
            // normalize, so the velocity is left unchanged.
            if (toTarget.m_82556_() > 1.0E-6) {
                Vec3 desired = toTarget.m_82541_();
                Vec3 current = this.m_20184_();
                Vec3 direction;
                if (current.m_82556_() < 1.0E-6) {
                    direction = desired;
                } else {
                    // A stopped arrow snaps straight to the desired direction. Otherwise the turn
                    // is limited to 30 degrees per tick.
                    direction = rotateTowards(current.m_82541_(), desired, Math.toRadians(TURN_DEGREES_PER_TICK));
                }
                this.m_20256_(direction.m_82490_(getFlightSpeed()));
                // Marks the movement as changed, so the overwritten velocity is sent to clients.
                this.f_19812_ = true;
            }
        }

        super.m_8119_();
    }

    // Turns the unit vector "from" towards "to" by at most maxRadians around their common axis.
    private static Vec3 rotateTowards(Vec3 from, Vec3 to, double maxRadians) {

        // Clamping the dot product keeps acos within its domain when rounding pushes it slightly
        // past ±1.
        double dot = Math.max(-1.0, Math.min(1.0, from.m_82526_(to)));
        double angle = Math.acos(dot);
        if (angle <= maxRadians || angle < 1.0E-6) {
            return to;
        }

        // For example, from (1,0,0) toward (0,0,1) with a 30° limit, the axis is (0,-1,0) and the
        // result is (0.866,0,0.5).
        Vec3 axis = from.m_82537_(to);
        // Opposite vectors have a zero cross product, so any perpendicular axis is used instead:
        // up, or the x axis when from is itself vertical.
        if (axis.m_82556_() < 1.0E-8) {

            axis = from.m_82537_(new Vec3(0, 1, 0));
            if (axis.m_82556_() < 1.0E-8) {
                axis = from.m_82537_(new Vec3(1, 0, 0));
            }
        }
        axis = axis.m_82541_();

        double cos = Math.cos(maxRadians);
        double sin = Math.sin(maxRadians);
        // Rodrigues' rotation of from by maxRadians about the axis, renormalized to remove
        // rounding drift.
        return from.m_82490_(cos)
                .m_82549_(axis.m_82537_(from).m_82490_(sin))
                .m_82549_(axis.m_82490_(axis.m_82526_(from) * (1.0 - cos)))
                .m_82541_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {

        Entity hit = result.m_82443_();
        LivingEntity target = this.getTarget();
        // Hits on anything but the current target are ignored, and the arrow keeps flying.
        if (target == null || hit != target) return;

        if (!this.m_9236_().f_46443_) {

            // Clearing invulnerability lets every phantom arrow land its damage, even in rapid
            // succession.
            hit.f_19802_ = 0;
            hit.m_6469_(this.phantomDamageSource(), (float) this.m_36789_());
        }
        this.m_146870_();
    }

    private DamageSource phantomDamageSource() {
        // A player owner gets a player-attack damage source. Any other owner, or none, gets a
        // damage source built from this arrow and that owner.
        Entity owner = this.m_19749_();
        if (owner instanceof Player player) {

            return m_269291_().m_269075_(player);
        }
        return m_269291_().m_269418_(this, owner);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Runs the arrow's normal block handling, then discards it so it never stays stuck in the
        // block.
        super.m_8060_(result);

        this.m_146870_();
    }

    @Override
    protected boolean m_5603_(Entity entity) {

        // Restricts collisions to the current target only, still subject to the base arrow rules.
        LivingEntity target = this.getTarget();
        return target != null && entity == target && super.m_5603_(entity);
    }

    public boolean m_271807_() {

        return false;
    }

    @Override
    protected ItemStack m_7941_() {
        // The arrow gives no item back.
        return ItemStack.f_41583_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.targetUUID != null) tag.m_128362_("Target", this.targetUUID);
        tag.m_128405_("Life", this.life);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Target")) this.targetUUID = tag.m_128342_("Target");
        this.life = tag.m_128451_("Life");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}

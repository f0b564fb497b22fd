package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.custom.MasterCoreItem;

import java.util.Comparator;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Snowstorm cloud spawned by the Snowbow.
 *
 * It hovers in place (or rides 3 blocks above a followed target) and every
 * spawn interval drops {@link #BALLS_PER_WAVE} homing snowballs onto the
 * followed target, or else onto the nearest hostile within
 * {@link #SEARCH_RADIUS} blocks, until its lifetime expires.
 *
 * The spawn interval is driven by {@link Config}.
 */
public class SnowstormEntity extends Entity {

    /** Radius (blocks) used to search for hostile targets to bombard. */
    private static final double SEARCH_RADIUS = 6.0;
    /** How many new snowballs are released each spawn interval. */
    private static final int BALLS_PER_WAVE = 2;

    /**
     * 120 ticks is six seconds at 20 ticks per second.
     */
    private static final int DEFAULT_LIFETIME_TICKS = 120;
    /** The lifetime, synced so that the client's copy (which ends itself and its particles) ends with the server's. */
    private static final EntityDataAccessor<Integer> DATA_LIFETIME =
            SynchedEntityData.m_135353_(SnowstormEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The server's lifetime. DATA_LIFETIME mirrors it for the client.
     */
    private int lifetimeTicks = DEFAULT_LIFETIME_TICKS;
    /**
     * Counted separately on each side. The server's count is saved, so a reload keeps both the age
     * and the wave timing.
     */
    private int tickCount = 0;
    @Nullable
    private UUID ownerUUID;
    /** Multiplier for the blast damage of the snowballs this storm spawns (1.0 = normal bow damage). */
    private float damageScale = 1.0f;
    /** While set, the storm stays locked onto this entity and drops snowballs onto it. */
    @Nullable
    private UUID followTargetUUID;

    public SnowstormEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // no collision physics
    }

    public SnowstormEntity(Level level, double x, double y, double z) {
        super(ModEntities.SNOWSTORM.get(), level);
        this.m_6034_(x, y, z);
        this.f_19794_ = true; // no collision physics
    }

    public void setLifetimeTicks(int ticks) {
        // Values below 1 become 1; with the strict > check, the storm is removed on its second
        // tick. The synced copy is updated here, and loading also uses this setter.
        this.lifetimeTicks = Math.max(1, ticks);
        this.m_20088_().m_135381_(DATA_LIFETIME, this.lifetimeTicks);
    }

    /** Lock the storm onto {@code target}: it rides 3 blocks above it and bombards it. */
    public void setFollowTarget(@Nullable Entity target) {
        // A dead or null target clears following, and the storm falls back to hunting hostiles.
        this.followTargetUUID = (target != null && target.m_6084_()) ? target.m_20148_() : null;
    }

    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner != null ? owner.m_20148_() : null;
    }

    /** Scales the blast damage of the snowballs this storm spawns (applied against the configured base damage). */
    public void setDamageScale(float damageScale) {
        this.damageScale = damageScale;
    }

    @Nullable
    public Entity getOwner() {
        // Always null on the client. On the server it is resolved on each call, and is null while
        // the owner is not loaded.
        if (this.ownerUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_8791_(this.ownerUUID);
        }
        return null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // While locked onto a target the storm rides 3 blocks above it.
        LivingEntity followed = this.getFollowedTarget();
        if (followed != null && followed.m_6084_()) {
            this.m_6034_(followed.m_20185_(), followed.m_20186_() + 3.0D, followed.m_20189_());
        }

        if (this.m_9236_().f_46443_) {
            // Client-side: emit a handful of snow particles around the storm
            if (this.tickCount % 2 == 0) {
                for (int i = 0; i < 3; i++) {
                    this.m_9236_().m_7106_(ParticleTypes.f_175821_,
                            this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                            this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                            this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3.0,
                            0, 0, 0);
                }
            }
            this.tickCount++;
            // The client ends against the synced lifetime, so its particles stop when the server's
            // storm does.
            if (this.tickCount > this.m_20088_().m_135370_(DATA_LIFETIME)) {
                this.m_146870_();
            }
            return;
        }

        this.tickCount++;
        // With a lifetime of 120, the storm is removed on its 121st server tick.
        if (this.tickCount > this.lifetimeTicks) {
            this.m_146870_();
            return;
        }

        int spawnInterval = Config.SNOWBOW_SPAWN_INTERVAL.get();
        // Guards the modulo below against zero. A config value of 0 or less means a wave every
        // tick.
        if (spawnInterval <= 0) spawnInterval = 1;
        LivingEntity owner = this.getOwner() instanceof LivingEntity le ? le : null;

        // Master Core ability may shorten the spawn interval for player owners.
        if (owner instanceof Player bowOwner) {
            // Applied after that guard.
            spawnInterval = MasterCoreItem.accelerateInterval(bowOwner, spawnInterval);
        }
        // Waves fall on multiples of the interval. With interval 20 and lifetime 120, that is
        // ticks 20 to 120: six waves of two balls each.
        if (this.tickCount % spawnInterval == 0) {
            // Rain down on the followed target while it is alive; otherwise fall back to the nearest hostile around the storm.
            LivingEntity target = (followed != null && followed.m_6084_()) ? followed : findNearestHostile(this.m_20182_(), owner);
            if (target != null) {
                for (int i = 0; i < BALLS_PER_WAVE; i++) {
                    this.spawnSnowball(target);
                }
            }
        }
    }

    /** The entity this storm rides above and drops snowballs onto, if it is loaded and living. */
    @Nullable
    private LivingEntity getFollowedTarget() {
        // Always null on the client.
        if (this.followTargetUUID != null && this.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(this.followTargetUUID) instanceof LivingEntity le) {
            return le;
        }
        return null;
    }

    /**
     * A damageScale of exactly 1.0 passes 0, so each ball reads the config default when it bursts.
     * Any other value is fixed now, for example config 4 × scale 1.5 = 6.
     */
    private void spawnSnowball(LivingEntity target) {
        // At the default scale pass 0 so the snowball uses the config default;
        // otherwise scale the configured base damage.
        float damage = this.damageScale == 1.0f
                ? 0
                : (float) (Config.SNOWBOW_BALL_DAMAGE.get() * Math.max(0.0f, this.damageScale));
        // Spawn AT the storm and home in on the target from there (scatter within SUMMON_SPREAD).
        SnowProjectile.summon(this.m_9236_(), this.getOwner(), target, this.m_20182_(), 1.0f, damage);
    }

    /**
     * Closest living hostile around {@code pos}, if any — valid targets are any
     * {@link Enemy} plus any mob currently targeting {@code shooter}, so players
     * aren't counted.
     */
    private LivingEntity findNearestHostile(Vec3 pos, LivingEntity shooter) {
        // A 12-block cube around pos. The nearest is chosen by squared distance to each mob's
        // position.
        AABB searchBox = new AABB(
                pos.f_82479_ - SEARCH_RADIUS, pos.f_82480_ - SEARCH_RADIUS, pos.f_82481_ - SEARCH_RADIUS,
                pos.f_82479_ + SEARCH_RADIUS, pos.f_82480_ + SEARCH_RADIUS, pos.f_82481_ + SEARCH_RADIUS);
        List<Mob> mobs = this.m_9236_().m_6443_(Mob.class, searchBox, mob -> {
            if (!mob.m_6084_()) return false;
            if (mob instanceof Enemy) return true;
            LivingEntity mobTarget = mob.m_5448_();
            // With a null shooter, only Enemy mobs pass.
            return shooter != null && mobTarget != null && mobTarget.equals(shooter);
        });
        if (mobs.isEmpty()) return null;
        return mobs.stream().min(Comparator.comparingDouble(mob -> mob.m_20238_(pos))).orElse(null);
    }

    @Override
    public boolean m_6087_() {
        // Always false, so checks of this flag treat the storm as not collidable.
        return false;
    }

    @Override
    protected void m_8097_() {
        // Matches DEFAULT_LIFETIME_TICKS until setLifetimeTicks changes it.
        this.m_20088_().m_135372_(DATA_LIFETIME, DEFAULT_LIFETIME_TICKS);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys read as 0, so an untagged storm starts at age 0.
        this.tickCount = tag.m_128451_("SnowstormTick");
        if (tag.m_128441_("SnowstormLifetime")) {
            // Goes through the setter, so the clamp and the client sync apply again.
            this.setLifetimeTicks(tag.m_128451_("SnowstormLifetime"));
        }
        if (tag.m_128403_("SnowstormOwner")) {
            this.ownerUUID = tag.m_128342_("SnowstormOwner");
        }
        if (tag.m_128403_("SnowstormFollow")) {
            this.followTargetUUID = tag.m_128342_("SnowstormFollow");
        }
        if (tag.m_128441_("SnowstormDamageScale")) {
            // If the tag has no scale, 1.0 stays.
            this.damageScale = tag.m_128457_("SnowstormDamageScale");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("SnowstormTick", this.tickCount);
        tag.m_128405_("SnowstormLifetime", this.lifetimeTicks);
        if (this.ownerUUID != null) {
            tag.m_128362_("SnowstormOwner", this.ownerUUID);
        }
        if (this.followTargetUUID != null) {
            tag.m_128362_("SnowstormFollow", this.followTargetUUID);
        }
        tag.m_128350_("SnowstormDamageScale", this.damageScale);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

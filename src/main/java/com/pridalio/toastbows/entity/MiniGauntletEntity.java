/*
 * A floating fist that trails its owning player and, once launched, flies straight at a point or a
 * creature and damages living entities around where it lands. The server tick drives everything.
 * It resolves the owner from a cached reference or from the stored UUID, and copies the owner's
 * head yaw into synced data. It then either eases toward a swaying spot beside the owner (idle or
 * charging) or steps toward the charge target, raycasting each step against blocks and living
 * entities before moving. startCharge must set a target before the punch states can fly; without
 * one the fist drops back to idle. Clients only read the synced state and yaw, advance their own
 * bob phase and pick a GeckoLib animation from the state byte.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.custom.BlazingBowItem;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

/**
 * Mini Gauntlet — a hovering mechanical fist that:
 *  - Follows the player while idle (to the right of the player, orbiting slightly)
 *  - Flies toward a target when launched and explodes on impact
 * Uses GeckoLib for animation.
 */
public class MiniGauntletEntity extends Entity implements GeoEntity {

    /**
     * Synced state byte holding one of the four STATE_ values; read by the server tick and by the
     * client-side animation controller.
     */
    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.m_135353_(MiniGauntletEntity.class, EntityDataSerializers.f_135027_);
    /**
     * The owner's head yaw, written by the server every tick so clients can turn the fist the same
     * way without resolving the owner themselves.
     */
    private static final EntityDataAccessor<Float> DATA_TARGET_YAW =
            SynchedEntityData.m_135353_(MiniGauntletEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Idle and charging share the follow behaviour, and the two punch states share the flight
     * behaviour. startCharge picks between the punch states from the same flag it stores in
     * isFullCharge, and that flag, not the state, decides damage, radius and particles.
     */
    public static final byte STATE_IDLE         = 0;
    public static final byte STATE_PUNCH        = 1;
    public static final byte STATE_SWIRL_PUNCH  = 2;
    public static final byte STATE_CHARGING     = 3;

    /**
     * Identity of the owner; cachedOwner is only a shortcut and is re-resolved from this UUID when
     * it is null or dead.
     */
    @Nullable private UUID ownerUUID;
    @Nullable private Player cachedOwner;

    // Charging state
    private Vec3 chargeTarget = null;
    /**
     * Multiplier applied to partial-charge damage only; full charges ignore it.
     */
    private float chargePower = 0f;
    private boolean isFullCharge = false;
    /**
     * Where flight began; it stays null until the first punch tick fills it from the current
     * position, unless setChargeStartPos supplies one.
     */
    private Vec3 chargeStartPos = null;
    /**
     * Straight-line distance in blocks from chargeStartPos after which a punch is discarded
     * without exploding.
     */
    private static final double MAX_FLIGHT_DISTANCE = 300.0;
    /**
     * Entity id to home on; -1 keeps the fixed chargeTarget. Neither this field nor chargeStartPos
     * is written to NBT.
     */
    private int targetEntityId = -1;

    // Hovering animation
    private float bobPhase = 0f;

    // GeckoLib
    private final AnimatableInstanceCache geoCache = new SingletonAnimatableInstanceCache(this);
    /**
     * The animation names must match those in the model's GeckoLib animation file.
     */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin()
            .then("idle", Animation.LoopType.LOOP);
    private static final RawAnimation ANIM_PUNCH_LOOP = RawAnimation.begin()
            .then("punch_loop", Animation.LoopType.LOOP);

    // ─── Constructors ───

    public MiniGauntletEntity(EntityType<? extends Entity> type, Level level) {
        // Constructor taking only the type and level; the owner stays unknown until setOwner or an
        // NBT load supplies a UUID.
        super(type, level);
        this.f_19811_ = true;
        this.f_19794_ = true;
    }

    public MiniGauntletEntity(Level level, Player owner) {
        super(BomdRegistrations.getMiniGauntletType(), level);
        this.ownerUUID = owner.m_20148_();
        this.cachedOwner = owner;
        // Starting with the owner's yaw and at the follow spot keeps the fist from swinging or
        // easing in from the spawn point on its first tick.
        this.m_146922_(owner.f_20885_);
        this.f_19804_.m_135381_(DATA_TARGET_YAW, owner.f_20885_);
        this.f_19811_ = true;
        this.f_19794_ = true;

        Vec3 targetPos = calculateFollowPos(owner);
        this.m_146884_(targetPos);
    }

    // ─── Owner ───

    public void setOwner(Player player) {
        this.ownerUUID = player.m_20148_();
        this.cachedOwner = player;
    }

    /**
     * Returns the cached player while it is alive. Otherwise it re-resolves by UUID: the server
     * looks the UUID up in the level, and the client scans the level's player list. It returns
     * null when no UUID is known or nothing matches, and on the server that null makes the tick
     * discard the fist.
     */
    @Nullable
    public Player getGauntletOwner() {
        if (cachedOwner != null && cachedOwner.m_6084_()) {
            return cachedOwner;
        }
        if (ownerUUID == null) return null;
        if (m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(ownerUUID);
            if (entity instanceof Player player) {
                cachedOwner = player;
                return cachedOwner;
            }
        } else if (m_9236_().f_46443_) {
            for (Player p : m_9236_().m_6907_()) {
                if (p.m_20148_().equals(ownerUUID)) {
                    cachedOwner = p;
                    return cachedOwner;
                }
            }
        }
        return null;
    }

    // ─── State control ───

    /**
     * Switches between idle and charging; punch states are left untouched.
     */
    public void setCharging(boolean charging) {
        // The current state is compared before writing, so repeated calls with the same argument
        // change nothing.
        byte current = f_19804_.m_135370_(DATA_STATE);
        if (charging) {
            if (current == STATE_IDLE) {
                f_19804_.m_135381_(DATA_STATE, STATE_CHARGING);
            }
        } else {
            if (current == STATE_CHARGING) {
                f_19804_.m_135381_(DATA_STATE, STATE_IDLE);
            }
        }
    }

    /**
     * Arms a launch by clearing chargeStartPos, so the next server tick in a punch state records
     * the start position and begins stepping toward target. A targetEntityId of -1 means no
     * homing.
     */
    public void startCharge(Vec3 target, float power, boolean fullCharge, int targetEntityId) {
        this.chargeTarget = target;
        this.chargePower = power;
        this.isFullCharge = fullCharge;
        this.chargeStartPos = null;
        this.targetEntityId = targetEntityId;
        f_19804_.m_135381_(DATA_STATE, fullCharge ? STATE_SWIRL_PUNCH : STATE_PUNCH);
    }

    /**
     * Overrides the launch point used for the 300-block limit; it only sticks if called after
     * startCharge, which clears it.
     */
    public void setChargeStartPos(Vec3 pos) {
        this.chargeStartPos = pos;
    }

    public byte getGauntletState() {
        return f_19804_.m_135370_(DATA_STATE);
    }

    // ─── Positioning ───

    /**
     * Position the Gauntlet to the right of the player, 1.5 blocks up.
     */
    public Vec3 calculateFollowPos(Player player) {
        // With yaw 0 the owner faces +Z and rightDir is (-1, 0, 0), so the spot lies 0.8 blocks
        // along -X and 1.5 up; at yaw 90 rightDir becomes (0, 0, -1).
        float yaw = player.f_20885_;
        double yawRad = Math.toRadians(yaw);
        Vec3 rightDir = new Vec3(-Math.cos(yawRad), 0, -Math.sin(yawRad));
        double rightOffset = 0.8;
        double upOffset = 1.5;

        return player.m_20182_()
                .m_82549_(rightDir.m_82490_(rightOffset))
                .m_82520_(0, upOffset, 0);
    }

    // ─── Tick ───

    @Override
    public void m_8119_() {
        // The owner is resolved on both sides, but only the server branch below uses it.
        super.m_8119_();
        Player owner = getGauntletOwner();

        // Clients only mirror the synced yaw and advance the bob phase; they make no movement
        // decisions here.
        if (m_9236_().f_46443_) {
            float targetYaw = f_19804_.m_135370_(DATA_TARGET_YAW);
            this.m_146922_(targetYaw);
            bobPhase += 0.05f;
            return;
        }

        // A missing or dead owner removes the fist instead of leaving it ownerless.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.m_146922_(owner.f_20885_);
        this.f_19804_.m_135381_(DATA_TARGET_YAW, owner.f_20885_);
        byte state = f_19804_.m_135370_(DATA_STATE);
        // bobPhase grows by 0.05 per tick on both sides, so a full bob cycle takes about 126
        // ticks.
        bobPhase += 0.05f;

        switch (state) {
            case STATE_IDLE, STATE_CHARGING -> {
                // Follow near player
                Vec3 targetPos = calculateFollowPos(owner);
                // Half the bob rate drives a small horizontal circle of radius 0.08 with a slower
                // vertical wobble of 0.04, which gives the slight orbit around the follow spot.
                float swayAngle = bobPhase * 0.5f;
                float swayRadius = 0.08f;
                Vec3 sway = new Vec3(
                        Math.cos(swayAngle) * swayRadius,
                        Math.sin(swayAngle * 0.7f) * 0.04f,
                        Math.sin(swayAngle) * swayRadius
                );
                Vec3 swayedTarget = targetPos.m_82549_(sway);
                Vec3 currentPos = this.m_20182_();
                Vec3 toTarget = swayedTarget.m_82546_(currentPos);
                double dist = toTarget.m_82553_();

                // Each tick covers a fraction of the gap that grows with distance and is capped at
                // half. At 1 block the fraction is 0.45; at 2 blocks it would be 0.75 and is
                // capped to 0.5. Under 0.005 the fist snaps onto the spot, and under 0.001 it
                // stays put.
                if (dist > 0.005) {
                    double speed = Math.min(0.5, 0.15 + dist * 0.3);
                    this.m_146884_(currentPos.m_165921_(swayedTarget, speed));
                } else if (dist > 0.001) {
                    this.m_146884_(swayedTarget);
                }
            }
            case STATE_PUNCH, STATE_SWIRL_PUNCH -> {
                // Fly toward target
                if (chargeTarget != null) {
                    if (chargeStartPos == null) {
                        chargeStartPos = this.m_20182_();
                    }

                    // Homing: while the tracked entity is alive the target is its mid-height, and
                    // once it dies or disappears the last known point is kept.
                    if (targetEntityId >= 0) {
                        Entity tgt = this.m_9236_().m_6815_(targetEntityId);
                        if (tgt instanceof LivingEntity livingTgt && livingTgt.m_6084_()) {
                            chargeTarget = livingTgt.m_20182_().m_82520_(0, livingTgt.m_20206_() * 0.5, 0);
                        }
                    }

                    // This check runs before the impact tests, so a fist past the limit vanishes
                    // without exploding.
                    double distFromStart = chargeStartPos.m_82554_(this.m_20182_());
                    if (distFromStart > MAX_FLIGHT_DISTANCE) {
                        this.m_146870_();
                        return;
                    }

                    Vec3 currentPos = this.m_20182_();
                    Vec3 toTarget = chargeTarget.m_82546_(currentPos);
                    double distToTarget = toTarget.m_82553_();

                    // Being within half a block already counts as an impact at the target itself.
                    if (distToTarget < 0.5) {
                        doExplosion(chargeTarget);
                        this.m_146870_();
                        return;
                    }

                    // Each step is as long as the configured speed; when the remaining distance is
                    // no longer than that, the step ends exactly on the target instead of passing
                    // it.
                    double speed = Config.BLAZING_GAUNTLET_SPEED.get();
                    Vec3 stepVec = toTarget.m_82541_().m_82490_(speed);
                    double stepLen = stepVec.m_82553_();
                    boolean overshoot = distToTarget <= stepLen;
                    Vec3 nextPos = overshoot ? chargeTarget : currentPos.m_82549_(stepVec);

                    // The segment is tested before moving, so a block or creature in between is
                    // hit at its own position instead of the fist passing through it.
                    Vec3 hitPos = raycastHit(currentPos, nextPos, owner);
                    if (hitPos != null) {
                        doExplosion(hitPos);
                        this.m_146870_();
                        return;
                    }

                    // Reaching the target with nothing in the way explodes there.
                    if (overshoot) {
                        doExplosion(chargeTarget);
                        this.m_146870_();
                        return;
                    }

                    this.m_146884_(nextPos);
                } else {
                    // A punch state with no target, for instance one loaded from NBT without
                    // target coordinates, falls back to following.
                    f_19804_.m_135381_(DATA_STATE, STATE_IDLE);
                }
            }
        }
    }

    // ─── Raytrace ───

    @Nullable
    private Vec3 raycastHit(Vec3 from, Vec3 to, @Nullable Player owner) {
        // Finds the nearest obstruction on the segment: the block collision point, or a closer
        // living entity whose box, grown by 0.3, the segment crosses. Distances are compared
        // squared from the start. For an entity the returned point is its mid-height rather than
        // the crossing point, so the blast centres on the body; null means nothing was crossed.
        BlockHitResult blockHit = m_9236_().m_45547_(new ClipContext(
                from, to,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        double bestDist = blockHit.m_6662_() != HitResult.Type.MISS
                ? blockHit.m_82450_().m_82557_(from)
                : Double.MAX_VALUE;
        Vec3 bestHit = blockHit.m_6662_() != HitResult.Type.MISS
                ? blockHit.m_82450_()
                : null;

        // Candidates come from the segment's box grown by 1 block each way; the owner, spectators
        // and entities that can't be picked are skipped.
        AABB travelBox = new AABB(from, to).m_82400_(1.0);
        for (LivingEntity hitEntity : m_9236_().m_45976_(LivingEntity.class, travelBox)) {
            if (hitEntity == owner || hitEntity.m_5833_() || !hitEntity.m_6087_()) continue;
            AABB hitbox = hitEntity.m_20191_().m_82400_(0.3);
            Optional<Vec3> hitOpt = hitbox.m_82371_(from, to);
            if (hitOpt.isPresent()) {
                double dist = hitOpt.get().m_82557_(from);
                if (dist < bestDist) {
                    bestDist = dist;
                    bestHit = hitEntity.m_20182_().m_82520_(0, hitEntity.m_20206_() * 0.5, 0);
                }
            }
        }

        return bestHit;
    }

    // ─── Explosion ───

    private void doExplosion(Vec3 hitCenter) {
        // Runs on the server only, and does nothing without an owner, because damage is credited
        // to the owner and the enchantments are read from the owner's held item.
        Level level = this.m_9236_();
        if (level.f_46443_) return;

        Player owner = getGauntletOwner();
        if (owner == null) return;

        // The item is the main hand if it holds a BlazingBowItem, otherwise the off hand whatever
        // it holds; its Power and Punch levels scale the damage and radius.
        ItemStack weapon = owner.m_21205_();
        if (!(weapon.m_41720_() instanceof BlazingBowItem)) {
            weapon = owner.m_21206_();
        }

        int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, weapon);
        int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, weapon);

        float damage;
        float blastRadius;
        // With, say, a base of 4, a bonus of 1 per level, Power II and chargePower 0.5, a partial
        // charge deals (4 + 2) × 0.5 = 3. A full charge uses its own base and bonus without
        // scaling.
        if (isFullCharge) {
            double baseDmg = Config.BLAZING_GAUNTLET_FULL_DAMAGE.get()
                    + powerLevel * Config.BLAZING_GAUNTLET_FULL_POWER_BONUS.get();
            damage = (float) baseDmg;
            blastRadius = 1.5f;
        } else {
            double baseDmg = Config.BLAZING_GAUNTLET_BASE_DAMAGE.get()
                    + powerLevel * Config.BLAZING_GAUNTLET_POWER_BONUS.get();
            damage = (float) baseDmg * chargePower;
            blastRadius = 1.0f;
        }

        // Punch widens either radius; with, say, 0.5 per level, Punch II turns 1.0 into 2.0.
        blastRadius += (float) (punchLevel * Config.BLAZING_GAUNTLET_KNOCKBACK_RADIUS.get());

        if (level instanceof ServerLevel serverLevel) {
            // The main particle tells full from partial charges, and the second burst spreads over
            // half the radius on each axis.
            ParticleOptions mainParticle = isFullCharge
                    ? ParticleTypes.f_123747_ : ParticleTypes.f_123813_;
            serverLevel.m_8767_(mainParticle,
                    hitCenter.f_82479_, hitCenter.f_82480_, hitCenter.f_82481_, 1, 0, 0, 0, 0);
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    hitCenter.f_82479_, hitCenter.f_82480_, hitCenter.f_82481_, 12, blastRadius * 0.5, blastRadius * 0.5, blastRadius * 0.5, 0.1);
        }

        level.m_6263_(null, hitCenter.f_82479_, hitCenter.f_82480_, hitCenter.f_82481_,
                SoundEvents.f_11913_, SoundSource.BLOCKS,
                1.5f, 0.8f + level.f_46441_.m_188501_() * 0.4f);

        // The damage source is built from this entity together with the owner.
        DamageSource damageSource = level.m_269111_().m_269036_(this, owner);
        // Candidates come from a cube twice the radius wide and are kept only inside the sphere,
        // measured to each entity's position.
        double blastRadSq = blastRadius * blastRadius;
        AABB area = new AABB(
                hitCenter.f_82479_ - blastRadius, hitCenter.f_82480_ - blastRadius, hitCenter.f_82481_ - blastRadius,
                hitCenter.f_82479_ + blastRadius, hitCenter.f_82480_ + blastRadius, hitCenter.f_82481_ + blastRadius
        );

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, area)) {
            if (entity == owner || entity.m_5833_() || !entity.m_6087_()) continue;
            double distSq = entity.m_20238_(hitCenter);
            if (distSq > blastRadSq) continue;
            // Clearing the hurt cooldown lets the blast land even on an entity that was hit
            // moments earlier.
            entity.f_19802_ = 0;
            entity.m_6469_(damageSource, damage);
        }
    }

    // ─── Client-side accessors ───

    public float getBobOffset() {
        // Ranges from -0.15 to 0.15 as bobPhase advances.
        return (float) Math.sin(bobPhase) * 0.15f;
    }

    public float getTargetYaw() {
        return f_19804_.m_135370_(DATA_TARGET_YAW);
    }

    // ─── GeckoLib ───
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 8 ticks; charging shares the punch loop, so only the idle state shows the
        // idle animation.
        controllers.add(new AnimationController<>(this, "controller", 8, state -> {
            byte st = f_19804_.m_135370_(DATA_STATE);
            RawAnimation anim;
            if (st == STATE_PUNCH || st == STATE_CHARGING || st == STATE_SWIRL_PUNCH) {
                anim = ANIM_PUNCH_LOOP;
            } else {
                anim = ANIM_IDLE;
            }
            if (state.isCurrentAnimation(anim)) {
                return null; // Already playing the correct animation
            }
            return state.setAndContinue(anim);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return geoCache;
    }

    @Override
    public double getTick(Object entity) {
        // Animation time follows the entity's own tick counter.
        return f_19797_;
    }

    // ─── Entity data ───

    @Override
    protected void m_8097_() {
        // Both synced values are registered here with their defaults; they must exist before any
        // get or set, including those in the constructors.
        this.f_19804_.m_135372_(DATA_STATE, STATE_IDLE);
        this.f_19804_.m_135372_(DATA_TARGET_YAW, 0.0f);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        // Restores the owner, state, power, full-charge flag and target. chargeStartPos and
        // targetEntityId are not stored, so a restored punch measures range from where it resumes
        // and does not home.
        if (compound.m_128403_("Owner")) {
            this.ownerUUID = compound.m_128342_("Owner");
        }
        this.f_19804_.m_135381_(DATA_STATE, compound.m_128445_("GauntletState"));
        this.chargePower = compound.m_128457_("ChargePower");
        this.isFullCharge = compound.m_128471_("IsFullCharge");
        if (compound.m_128441_("ChargeTargetX")) {
            this.chargeTarget = new Vec3(
                    compound.m_128459_("ChargeTargetX"),
                    compound.m_128459_("ChargeTargetY"),
                    compound.m_128459_("ChargeTargetZ")
            );
        }
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        // Target coordinates are written only when a target is set, which matches the presence
        // check on load.
        if (this.ownerUUID != null) {
            compound.m_128362_("Owner", this.ownerUUID);
        }
        compound.m_128344_("GauntletState", f_19804_.m_135370_(DATA_STATE));
        compound.m_128350_("ChargePower", this.chargePower);
        compound.m_128379_("IsFullCharge", this.isFullCharge);
        if (this.chargeTarget != null) {
            compound.m_128347_("ChargeTargetX", this.chargeTarget.f_82479_);
            compound.m_128347_("ChargeTargetY", this.chargeTarget.f_82480_);
            compound.m_128347_("ChargeTargetZ", this.chargeTarget.f_82481_);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // Never persisted with the chunk
    @Override
    public boolean m_20223_(CompoundTag compound) {
        return false;
    }
}

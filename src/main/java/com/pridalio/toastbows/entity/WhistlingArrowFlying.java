package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.Moditems;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

import java.util.Optional;

/**
 * A custom flying arrow entity for the Whistling Arrow.
 *
 * Sets its delta movement directly for full control and uses
 * EntityHitResult for entity collision detection.
 */
public class WhistlingArrowFlying extends Arrow {

    // ==================== Constants ====================

    private static final double SPEED = 1.2;

    private static final double DAMAGE = 10.0;

    /** Max ticks the arrow can travel before despawning on return */
    private static final int RETURN_TIMEOUT_TICKS = 200;

    /** Distance travelled while piercing before homing resumes */
    private static final double PIERCE_DISTANCE = 2.0;

    /** Blocks to move arrow away from surface after bouncing off a block */
    private static final double BOUNCE_DISTANCE = 3.0;

    /** Ticks to ignore hits right after a hit or bounce (prevents re-hitting the same thing) */
    private static final int HIT_COOLDOWN_TICKS = 5;

    /** How often the arrow updates its direction homing (in ticks). Lower = tighter tracking. */
    private static final int DIRECTION_UPDATE_INTERVAL = 2;

    /** Distance the player look ray is cast */
    private static final double LOOK_REACH = 64.0;

    // ==================== NBT keys ====================

    private static final String TAG_STATE = "WhistlingState";
    /**
     * Renaming any key stops existing saved arrows from loading that value. Vectors are stored as
     * three doubles with X, Y and Z suffixes.
     */
    private static final String TAG_TARGET_DIR = "WhistlingTargetDir";
    private static final String TAG_PIERCE_DIR = "WhistlingPierceDir";
    private static final String TAG_PIERCE_START = "WhistlingPierceStart";
    private static final String TAG_RETURN_TIMER = "WhistlingReturnTimer";
    private static final String TAG_FLIGHT_TIMER = "WhistlingFlightTimer";
    private static final String TAG_POWER = "WhistlingPower";
    private static final String TAG_PUNCH = "WhistlingPunch";
    private static final String TAG_FLAME = "WhistlingFlame";

    // ==================== Enums ====================

    private enum State {
        FLYING,     // Homing toward player's crosshair
        PIERCING,   // Hit an entity, continuing in a locked direction
        RETURNING   // Heading back to the player
    }

    // ==================== Fields ====================

    private State state;
    private Vec3 targetDirection;       // Direction toward crosshair while flying
    private Vec3 pierceDirection;       // Locked direction after piercing
    private Vec3 pierceStart;           // Where pierce started (for distance tracking)
    private int returnTimer = 0;
    private int flightTimer = 0;        // Tracks how long the arrow has been flying before returning
    private int hitCooldown = 0;        // Prevents instant re-hit after a hit or bounce
    private int directionUpdateTimer = 0; // Throttles direction recalculation

    private int powerLevel = 0;     // Power enchantment level
    private int punchLevel = 0;     // Punch enchantment level
    private int flameLevel = 0;     // Flame enchantment level

    // ==================== Constructors ====================

    public WhistlingArrowFlying(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
        this.state = State.FLYING;
        this.targetDirection = Vec3.f_82478_;
        this.pierceDirection = Vec3.f_82478_;
        this.pierceStart = Vec3.f_82478_;
    }

    public WhistlingArrowFlying(Level level, LivingEntity shooter) {
        super(ModEntities.WHISTLING_ARROW_FLYING.get(), level);
        this.state = State.FLYING;
        this.targetDirection = Vec3.f_82478_;
        this.pierceDirection = Vec3.f_82478_;
        this.pierceStart = Vec3.f_82478_;

        // Position slightly below eye to fix floating elevation (gap)
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
    }

    // ==================== Public API ====================

    public void setTargetDirection(Vec3 direction) {
        // Stored normalized so it can be used directly as a unit direction.
        this.targetDirection = direction.m_82541_();
    }

    /**
     * Repeated calls don't reset returnTimer, so the return timeout can't be extended by calling
     * again.
     */
    public void startReturning() {
        if (this.state != State.RETURNING) {
            this.state = State.RETURNING;
            this.returnTimer = 0;
        }
    }

    public boolean isReturning() {
        return this.state == State.RETURNING;
    }

    /**
     * Enchantment levels applied when the arrow hits an entity.
     */
    public void setPowerLevel(int level) {
        this.powerLevel = level;
    }

    public void setPunchLevel(int level) {
        this.punchLevel = level;
    }

    public void setFlameLevel(int level) {
        this.flameLevel = level;
    }

    // ==================== Trail Particles ====================

    private static final DustParticleOptions TRAIL_PARTICLE = new DustParticleOptions(
            new Vector3f(1.0f, 0.15f, 0.15f), // red RGB
            1.0f); // scale

    // ==================== Movement & Homing ====================

    /**
     * Override the entire tick to fully control movement.
     * Arrow's tick is never called: the client only updates the previous
     * position/rotation and spawns trail particles, the server runs the
     * custom movement below.
     */
    @Override
    public void m_8119_() {
        if (this.m_9236_().f_46443_) {
            // Client side: only the state needed for rendering
            if (this.f_19803_) {
                this.f_19803_ = false;
            }
            this.f_19854_ = this.m_20185_();
            this.f_19855_ = this.m_20186_();
            this.f_19856_ = this.m_20189_();
            this.f_19860_ = this.m_146909_();
            this.f_19859_ = this.m_146908_();
            ++this.f_19797_;
            this.f_36703_ = false;

            // Arrow trail particles
            if (this.f_19797_ % 2 == 0) {
                Vec3 vel = this.m_20184_();
                // A squared speed of 0.01 means under 0.1 blocks per tick draws no trail.
                if (vel.m_82556_() > 0.01) {
                    Vec3 trailDir = vel.m_82541_().m_82490_(-0.4);
                    for (int i = 0; i < 3; ++i) {
                        this.m_9236_().m_7106_(TRAIL_PARTICLE,
                                this.m_20185_() + trailDir.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.15,
                                this.m_20186_() + trailDir.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.15,
                                this.m_20189_() + trailDir.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.15,
                                0, 0, 0);
                    }
                }
            }
            return;
        }

        // Server side: fully custom movement

        this.f_36703_ = false;
        // The cooldown is decremented before the hit checks. A cooldown of 5 set in tick N counts
        // down to 1 by tick N+4 and reaches 0 in tick N+5, so hits are ignored for the four ticks
        // in between.
        if (this.hitCooldown > 0) this.hitCooldown--;
        // This is incremented before computeDesiredDirection. With an interval of 2, the first
        // homing update comes on the second server tick, and the first tick flies along whatever
        // setTargetDirection stored.
        directionUpdateTimer++;

        Entity owner = this.m_19749_();

        // 1. Return timeout
        if (this.state == State.RETURNING) {
            this.returnTimer++;
            // The check is strict, so the arrow despawns on the 201st returning tick. A switch to
            // RETURNING during step 2 starts counting on the next tick.
            if (this.returnTimer > RETURN_TIMEOUT_TICKS) {
                applyCooldownToOwner();
                this.m_146870_();
                return;
            }
        }

        // 2. Flight timeout (auto-return after the configured duration)
        // Only counts while not returning
        if (this.state != State.RETURNING) {
            this.flightTimer++;
            // The config value is in seconds, at 20 ticks per second: 3.5 gives 70 ticks. The cast
            // truncates, so anything under 0.05 gives 0, and zero or negative disables
            // auto-return.
            int maxFlightTicks = (int) (Config.WHISTLING_DURATION.get() * 20.0);
            if (maxFlightTicks > 0 && this.flightTimer >= maxFlightTicks) {
                startReturning();
            }
        }

        // 1. Compute Desired Direction
        Vec3 desiredDir = computeDesiredDirection(owner);

        // 2. Set Velocity Directly
        // This prevents "fall acceleration" (gravity) and "drag" (air resistance)
        // from affecting the projectile, ensuring it travels perfectly straight.
        if (desiredDir.m_82556_() > 1.0E-6D) {
            desiredDir = desiredDir.m_82541_();
            // The direction is reset every tick, so the speed stays fixed at 1.2 blocks per tick,
            // which is 24 blocks per second.
            this.m_20256_(desiredDir.m_82490_(SPEED));

            // Update rotation to match velocity (visuals)
            this.m_146922_((float) (Math.atan2(desiredDir.f_82479_, desiredDir.f_82481_) * (180.0D / Math.PI)));
            this.m_146926_((float) (Math.asin(desiredDir.f_82480_) * (180.0D / Math.PI)));
        }

        // 3. Move & Ray Cast
        Vec3 oldPos = this.m_20182_();
        Vec3 motion = this.m_20184_();
        Vec3 newPos = oldPos.m_82549_(motion);

        // Raycast Entity
        EntityHitResult entityHit = findEntityHit(oldPos, newPos);
        if (entityHit != null && hitCooldown == 0) {
            onCustomHitEntity(entityHit);
        }

        // Raycast Block (hits are ignored during cooldown)
        BlockHitResult blockHit = this.m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(
                oldPos, newPos,
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE,
                this
        ));

        // An entity hit earlier in this tick has already set hitCooldown, so any block hit in the
        // same tick is skipped and the arrow moves the full step.
        if (blockHit.m_6662_() != HitResult.Type.MISS && hitCooldown == 0) {
            onCustomHitBlock(blockHit);
            newPos = this.m_20182_(); // Position updated by onCustomHitBlock (bounce)
        } else {
            // No block hit (or ignored due to cooldown), move full tick
            this.m_146884_(newPos);
        }

        // 5. Check Pierce Distance
        if (this.state == State.PIERCING) {
            // Squared distances are compared to avoid a square root: PIERCE_DISTANCE 2.0 becomes
            // 4.0.
            if (this.m_20182_().m_82557_(pierceStart) >= PIERCE_DISTANCE * PIERCE_DISTANCE) {
                this.state = State.FLYING;
            }
        }
    }

    /**
     * Server-side: direction the arrow should move in for its current state.
     */
    private Vec3 computeDesiredDirection(Entity owner) {
        return switch (this.state) {
            case FLYING -> {
                // Homing: recalculate direction from the player's eyes
                // every DIRECTION_UPDATE_INTERVAL ticks.
                if (owner instanceof Player player) {
                    if (directionUpdateTimer % DIRECTION_UPDATE_INTERVAL == 0) {
                        this.targetDirection = computePlayerLookTarget(player);
                    }
                }
                yield this.targetDirection;
            }
            case PIERCING -> this.pierceDirection;
            case RETURNING -> {
                // With no owner, the arrow keeps flying along the last crosshair direction until
                // the return timeout.
                if (owner == null) yield this.targetDirection;
                // This is not normalized here; the tick normalizes it before scaling to SPEED.
                yield owner.m_20182_().m_82546_(this.m_20182_());
            }
        };
    }

    /**
     * Raycast from the player's eyes and return the direction vector
     * toward whatever the player is looking at.
     * Checks entities and blocks along the way.
     */
    private Vec3 computePlayerLookTarget(Player player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(LOOK_REACH));

        // First check entities along the look ray
        EntityHitResult entityHit = raycastEntities(player, eyePos, lookVec, LOOK_REACH);
        Vec3 targetPos;
        if (entityHit != null) {
            targetPos = entityHit.m_82450_();
        } else {
            // Check blocks
            BlockHitResult blockHit = this.m_9236_().m_45547_(new net.minecraft.world.level.ClipContext(
                    eyePos, endPos,
                    net.minecraft.world.level.ClipContext.Block.COLLIDER,
                    net.minecraft.world.level.ClipContext.Fluid.NONE,
                    player
            ));
            if (blockHit.m_6662_() != HitResult.Type.MISS) {
                targetPos = blockHit.m_82450_();
            } else {
                // Nothing hit: point far away
                targetPos = endPos;
            }
        }

        // The direction is taken from the arrow's position, not the eye, so the arrow steers
        // toward the point the player is looking at.
        return targetPos.m_82546_(this.m_20182_()).m_82541_();
    }

    /**
     * Returns any living entity along the player's look ray.
     * Includes allies — the arrow will seek them.
     */
    private EntityHitResult raycastEntities(Player player, Vec3 start, Vec3 direction, double distance) {
        Vec3 end = start.m_82549_(direction.m_82490_(distance));
        // The search box sweeps the whole 64-block ray and is grown by 1. Entity boxes are grown
        // by 0.3 so near misses still count.
        AABB searchBox = player.m_20191_().m_82369_(direction.m_82490_(distance)).m_82400_(1.0D);

        Entity nearest = null;
        Vec3 nearestHit = null;
        // Distances are squared: 64 × 64 = 4096, so only hits within reach are accepted.
        double nearestDist = distance * distance;

        for (Entity entity : this.m_9236_().m_6249_(player, searchBox, e ->
                e.m_6084_()
                && e instanceof LivingEntity
                && e != player)) {
            AABB entityBox = entity.m_20191_().m_82400_(0.3D);
            Optional<Vec3> hit = entityBox.m_82371_(start, end);
            if (hit.isPresent()) {
                double dist = start.m_82557_(hit.get());
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = entity;
                    nearestHit = hit.get();
                }
            }
        }

        if (nearest != null) {
            return new EntityHitResult(nearest, nearestHit);
        }
        return null;
    }

    /**
     * Find any living entity along the movement path between two points.
     * Excludes the owner unless returning; includes allies (arrow hits anything it collides with).
     */
    private EntityHitResult findEntityHit(Vec3 start, Vec3 end) {
        AABB searchBox = this.m_20191_().m_82369_(end.m_82546_(start)).m_82400_(1.0D);

        Entity owner = this.m_19749_();
        Entity nearest = null;
        Vec3 nearestHit = null;
        double nearestDist = Double.MAX_VALUE;

        // The owner can only be hit while returning
        boolean allowOwner = (this.state == State.RETURNING);

        for (Entity entity : this.m_9236_().m_6249_(this, searchBox, e ->
                e != this
                && e.m_6084_()
                && e instanceof LivingEntity
                && (allowOwner || e != owner))) {
            AABB entityBox = entity.m_20191_().m_82400_(0.3D);
            Optional<Vec3> hit = entityBox.m_82371_(start, end);
            if (hit.isPresent()) {
                double dist = start.m_82557_(hit.get());
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = entity;
                    nearestHit = hit.get();
                }
            }
        }

        if (nearest == null) return null;
        return new EntityHitResult(nearest, nearestHit);
    }

    // ==================== Hit Detection ====================

    /**
     * Override the vanilla hit handlers to prevent damage here.
     * specific logic is handled in onCustomHitEntity/onCustomHitBlock
     * to support piercing and bouncing.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        // Vanilla hit stop
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Vanilla hit stop
    }

    /**
     * Override the post-hurt effect logic from Arrow.java entirely
     */
    protected void m_7761_(LivingEntity target) {
        // Do nothing
    }

    // ==================== Custom Logic (The "Brain") ====================

    private void onCustomHitEntity(EntityHitResult result) {
        Entity entity = result.m_82443_();

        if (entity instanceof LivingEntity target) {
            // Returning arrow reached its owner: despawn
            if (this.state == State.RETURNING && entity == this.m_19749_()) {
                this.m_146870_();
                return;
            }

            // Calculate damage (Config Base + Enchantment Bonuses)
            float totalDamage = Config.WHISTLING_DAMAGE.get().floatValue();
            
            // Power: (Level * 0.5) + 0.5
            if (powerLevel > 0) {
                // Level 1 adds 1.0, level 3 adds 2.0 and level 5 adds 3.0.
                totalDamage += (powerLevel * 0.5f) + 0.5f;
            }

            // Apply Damage & Effects
            DamageSource source = this.m_269291_().m_269418_(this, this.m_19749_() instanceof LivingEntity ? (LivingEntity)this.m_19749_() : null);
            
            // Invulnerability Bypass
            target.f_19802_ = 0;
            
            // Apply generic damage (handles sounds, shield blocking, etc)
            target.m_6469_(source, totalDamage);

            // Flame: Keep it burning (5 seconds per level)
            if (flameLevel > 0) {
                target.m_20254_(5 * flameLevel);
            }

            // Punch: knock back along the arrow's yaw
            if (punchLevel > 0) {
                // Strength is 0.5 per level. A yaw of 0 gives x = 0 and z = -1; a yaw of 90 gives
                // x = -1 and z ≈ 0.
                double knockbackStrength = 0.5 * punchLevel; 
                double x = -Mth.m_14031_(this.m_146908_() * ((float)Math.PI / 180F));
                double z = -Mth.m_14089_(this.m_146908_() * ((float)Math.PI / 180F));
                target.m_147240_(knockbackStrength, x, z);
            }

            // Standard piercing logic (only from FLYING)
            if (this.state == State.FLYING) {
                this.state = State.PIERCING;
                this.pierceStart = m_20182_();
                this.pierceDirection = m_20184_().m_82541_();
            }

            // This cooldown also suppresses block hits, so a pierced target standing against a
            // wall doesn't cause a bounce in the same window.
            hitCooldown = HIT_COOLDOWN_TICKS;
        }
    }

    private void onCustomHitBlock(BlockHitResult result) {
        // Infinite Bouncing Logic
        // 1. Calculate bounce direction
        Vec3 currentDir = m_20184_().m_82541_();
        // The reversal is always exactly opposite the velocity, whatever face was hit. Only the
        // position changes here; the next tick recomputes the direction from the state.
        Vec3 bounceDir = currentDir.m_82548_(); // Just bounce straight back

        // 2. Teleport out of block to prevent re-hit
        Vec3 bouncePos = this.m_20182_().m_82549_(bounceDir.m_82490_(BOUNCE_DISTANCE));
        this.m_146884_(bouncePos);

        hitCooldown = HIT_COOLDOWN_TICKS;
    }

    private void applyCooldownToOwner() {
        Entity owner = this.m_19749_();
        if (owner instanceof Player player) {
            // Creative mode has no cooldowns, same as all other items.
            if (!player.m_150110_().f_35937_) {
                // 200 ticks is 10 seconds at 20 ticks per second.
                player.m_36335_().m_41524_(Moditems.WHISTLING_ARROW.get(), 200);
            }
        }
    }

    // ==================== NBT ====================

    @Override
    public void m_7380_(CompoundTag tag) {
        // hitCooldown and directionUpdateTimer are not saved, so after a reload both start again
        // from 0.
        super.m_7380_(tag);
        tag.m_128405_(TAG_STATE, this.state.ordinal());
        tag.m_128347_(TAG_TARGET_DIR + "X", this.targetDirection.f_82479_);
        tag.m_128347_(TAG_TARGET_DIR + "Y", this.targetDirection.f_82480_);
        tag.m_128347_(TAG_TARGET_DIR + "Z", this.targetDirection.f_82481_);
        tag.m_128347_(TAG_PIERCE_DIR + "X", this.pierceDirection.f_82479_);
        tag.m_128347_(TAG_PIERCE_DIR + "Y", this.pierceDirection.f_82480_);
        tag.m_128347_(TAG_PIERCE_DIR + "Z", this.pierceDirection.f_82481_);
        tag.m_128347_(TAG_PIERCE_START + "X", this.pierceStart.f_82479_);
        tag.m_128347_(TAG_PIERCE_START + "Y", this.pierceStart.f_82480_);
        tag.m_128347_(TAG_PIERCE_START + "Z", this.pierceStart.f_82481_);
        tag.m_128405_(TAG_RETURN_TIMER, this.returnTimer);
        tag.m_128405_(TAG_FLIGHT_TIMER, this.flightTimer);
        tag.m_128405_(TAG_POWER, this.powerLevel);
        tag.m_128405_(TAG_PUNCH, this.punchLevel);
        tag.m_128405_(TAG_FLAME, this.flameLevel);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The state is saved by ordinal, so reordering or inserting enum constants changes what
        // saved arrows load as. The clamp keeps a bad value from throwing: a stored 7 loads as
        // RETURNING and a stored -1 loads as FLYING.
        this.state = State.values()[Mth.m_14045_(tag.m_128451_(TAG_STATE), 0, State.values().length - 1)];
        this.targetDirection = new Vec3(
                tag.m_128459_(TAG_TARGET_DIR + "X"),
                tag.m_128459_(TAG_TARGET_DIR + "Y"),
                tag.m_128459_(TAG_TARGET_DIR + "Z")
        );
        this.pierceDirection = new Vec3(
                tag.m_128459_(TAG_PIERCE_DIR + "X"),
                tag.m_128459_(TAG_PIERCE_DIR + "Y"),
                tag.m_128459_(TAG_PIERCE_DIR + "Z")
        );
        this.pierceStart = new Vec3(
                tag.m_128459_(TAG_PIERCE_START + "X"),
                tag.m_128459_(TAG_PIERCE_START + "Y"),
                tag.m_128459_(TAG_PIERCE_START + "Z")
        );
        this.returnTimer = tag.m_128451_(TAG_RETURN_TIMER);
        this.flightTimer = tag.m_128451_(TAG_FLIGHT_TIMER);
        this.powerLevel = tag.m_128451_(TAG_POWER);
        this.punchLevel = tag.m_128451_(TAG_PUNCH);
        this.flameLevel = tag.m_128451_(TAG_FLAME);
    }

    // ==================== Networking ====================

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

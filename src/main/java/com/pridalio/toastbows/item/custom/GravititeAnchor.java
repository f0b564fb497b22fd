/*
 * Keeps two shared, static HashMaps: per-player anchors keyed by the player's UUID, and pull tasks
 * keyed by the pulled entity's UUID. The setter methods only record entries. Nothing moves until
 * tickPulls runs once per server tick. Each tick it steps every pulled entity by a config-driven
 * distance, draws a particle line, deals damage on contact and drops finished tasks.
 * tickAnchorVisuals is a separate per-tick pass that reads the anchor map to decorate anchored
 * entities with particles.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Tracks, server-side:
 *  - an ANCHOR position/entity per player;
 *  - PULLS moving entities toward a point or toward each other.
 */
public final class GravititeAnchor {
    private GravititeAnchor() {}

    // ── Anchors ───────────────────────────────────────────────────────────────

    public static final class Anchor {
        /**
         * Block position captured when the anchor is set; for an entity anchor it does not follow
         * the entity afterwards.
         */
        public final BlockPos pos;
        public final ResourceKey<Level> dim;
        /**
         * Holds the entity's numeric id, which tickAnchorVisuals resolves in each level; a
         * negative value marks a point anchor and is skipped there.
         */
        public final int entityId;   // -1 if point anchor

        public Anchor(BlockPos pos, ResourceKey<Level> dim, int entityId) {
            this.pos = pos;
            this.dim = dim;
            this.entityId = entityId;
        }
    }

    /**
     * One anchor per player UUID; setting a new anchor replaces the previous one.
     */
    private static final Map<UUID, Anchor> ANCHORS = new HashMap<>();

    /** Point anchor at the given block position. */
    public static void setPosAnchor(Player player, BlockPos pos, ResourceKey<Level> dim) {
        // Null arguments leave any existing anchor untouched.
        if (player == null || pos == null || dim == null) return;
        ANCHORS.put(player.m_20148_(), new Anchor(pos, dim, -1));
    }

    /** Point anchor at the block containing the given position. */
    public static void setPosAnchor(Player player, Vec3 pos, ResourceKey<Level> dim) {
        setPosAnchor(player, BlockPos.m_274446_(pos), dim);
    }

    /** Entity anchor: records the entity's id and its position at this moment. */
    public static void setEntityAnchor(Player player, LivingEntity target) {
        if (player == null || target == null) return;
        // Stores the target's current block position, its level's dimension key and its numeric
        // id, so get can later compare dimensions.
        ANCHORS.put(player.m_20148_(), new Anchor(
                target.m_20183_(), target.m_9236_().m_46472_(), target.m_19879_()));
    }

    /**
     * The player's current anchor, or null. Clears and ignores it if it was
     * created in a different dimension than the player is now in.
     */
    @Nullable
    public static Anchor get(Player player, ResourceKey<Level> currentDim) {
        if (player == null) return null;
        Anchor a = ANCHORS.get(player.m_20148_());
        if (a == null) return null;
        // A dimension mismatch deletes the anchor for good, so returning to the original dimension
        // does not bring it back.
        if (!a.dim.equals(currentDim)) {
            ANCHORS.remove(player.m_20148_());
            return null;
        }
        return a;
    }

    // ── Pull tasks ────────────────────────────────────────────────────────────

    public static final class Pull {
        /**
         * When non-null, the target is looked up by UUID every tick and the point fields are
         * ignored.
         */
        public final UUID targetEntity;   // null = point pull
        public final double tx, ty, tz;   // point target (when targetEntity == null)
        public final float damage;
        /**
         * Mutable countdown; tickPulls decrements it only on ticks where the entity was actually
         * moved.
         */
        public int ticksLeft;

        public Pull(UUID targetEntity, double tx, double ty, double tz, float damage, int ticksLeft) {
            this.targetEntity = targetEntity;
            this.tx = tx; this.ty = ty; this.tz = tz;
            this.damage = damage;
            this.ticksLeft = ticksLeft;
        }
    }

    /**
     * One pull per pulled entity UUID; a new pull on the same entity overwrites the old one.
     */
    private static final Map<UUID, Pull> PULLS = new HashMap<>();

    /** Pull {@code entity} toward a fixed world point. */
    public static void pullEntityToPoint(LivingEntity entity, Vec3 point, float damage) {
        if (entity == null) return;
        // The duration is read from config when the pull is created, so later config changes leave
        // running pulls alone.
        PULLS.put(entity.m_20148_(), new Pull(null, point.f_82479_, point.f_82480_, point.f_82481_, damage, pullDuration()));
    }

    /** Pull two entities toward each other. */
    public static void pullEntitiesTogether(LivingEntity a, LivingEntity b, float damage) {
        if (a == null || b == null) return;
        // Creates two mirrored tasks, each targeting the other entity, so both move toward each
        // other and one collision ends both.
        PULLS.put(a.m_20148_(), new Pull(b.m_20148_(), 0, 0, 0, damage, pullDuration()));
        PULLS.put(b.m_20148_(), new Pull(a.m_20148_(), 0, 0, 0, damage, pullDuration()));
    }

    /** Call once per server tick. Moves and damages pulled entities. */
    public static void tickPulls(MinecraftServer server) {
        // Assumes 20 ticks per second; for example, a configured speed of 10 gives 0.5 blocks per
        // tick.
        double step = Config.GRAVITITE_PULL_SPEED.get() / 20.0; // blocks per tick
        // Removals are collected and applied after the loop, so the map is not changed while its
        // iterator is live.
        Set<UUID> toRemove = new HashSet<>();

        Iterator<Map.Entry<UUID, Pull>> it = PULLS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Pull> entry = it.next();
            UUID id = entry.getKey();
            Pull pull = entry.getValue();
            // Skips the partner of a pair that already collided earlier in this pass; HashMap
            // order decides which of the two is handled first.
            if (toRemove.contains(id)) continue; // already collided this tick

            // find the entity in any level
            boolean done = true;
            for (ServerLevel level : server.m_129785_()) {
                Entity e = level.m_8791_(id);
                if (!(e instanceof LivingEntity mover) || !mover.m_6084_() || mover.m_213877_()) continue;

                Vec3 target;
                AABB targetBox;
                if (pull.targetEntity != null) {
                    // The target is searched only in the mover's level, so a target in another
                    // dimension ends the pull.
                    Entity t = level.m_8791_(pull.targetEntity);
                    if (!(t instanceof LivingEntity lt) || !lt.m_6084_() || lt.m_213877_()) {
                        toRemove.add(id); // target gone
                        done = false;
                        break;
                    }
                    target = lt.m_20191_().m_82399_();
                    targetBox = lt.m_20191_();
                    // collision check before moving
                    if (mover.m_20191_().m_82381_(targetBox)) {
                        // Example: a pull damage of 4 and a multiplier of 1.5 give 6 damage to
                        // each of the two entities.
                        float dmg = pull.damage * Config.GRAVITITE_COLLISION_DAMAGE_MULT.get().floatValue();
                        DamageSource src = gravititeDamage(level, null);
                        hurt(mover, src, dmg);
                        hurt(lt, src, dmg);
                        toRemove.add(id);
                        // Also removes the partner's mirrored task so it cannot collide a second
                        // time.
                        toRemove.add(pull.targetEntity);
                        done = false;
                        break;
                    }
                    moveToward(mover, target, step);
                    spawnLine(level, mover.m_20191_().m_82399_(), target);
                } else {
                    target = new Vec3(pull.tx, pull.ty, pull.tz);
                    // The contact zone is a 1.2-block cube centred on the point, extending 0.6
                    // each way.
                    targetBox = new AABB(pull.tx - 0.6, pull.ty - 0.6, pull.tz - 0.6,
                            pull.tx + 0.6, pull.ty + 0.6, pull.tz + 0.6);
                    if (mover.m_20191_().m_82381_(targetBox)) {
                        float dmg = pull.damage * Config.GRAVITITE_COLLISION_DAMAGE_MULT.get().floatValue();
                        // Point pulls hurt only the mover, since no entity sits at the point.
                        hurt(mover, gravititeDamage(level, null), dmg);
                        toRemove.add(id);
                        done = false;
                        break;
                    }
                    moveToward(mover, target, step);
                    spawnLine(level, mover.m_20191_().m_82399_(), target);
                }

                // Counts down only after a move; a duration of 40 allows at most 40 moves before
                // removal.
                if (--pull.ticksLeft <= 0) toRemove.add(id);
                done = false;
                // Stops searching further levels once the mover has been handled.
                break;
            }
            if (done) toRemove.add(id);
        }

        for (UUID id : toRemove) PULLS.remove(id);
    }

    /**
     * Resolves the toasts_bows:gravitite_damage type from the level's registry on every call;
     * every caller here passes null as the direct entity.
     */
    private static DamageSource gravititeDamage(Level level, @Nullable Entity direct) {
        Registry<DamageType> reg = level.m_9598_().m_175515_(Registries.f_268580_);
        Holder.Reference<DamageType> holder = reg.m_246971_(ResourceKey.m_135785_(
                Registries.f_268580_, new ResourceLocation("toasts_bows", "gravitite_damage")));
        return new DamageSource(holder, direct);
    }

    private static void hurt(LivingEntity entity, DamageSource src, float dmg) {
        // This field is set to zero before each hurt call; both colliding entities go through here
        // with the same source and amount.
        entity.f_19802_ = 0;
        entity.m_6469_(src, dmg);
    }

    private static void moveToward(LivingEntity mover, Vec3 target, double step) {
        Vec3 pos = mover.m_20182_();
        Vec3 delta = target.m_82546_(pos);
        double dist = delta.m_82553_();
        // Movers within 0.0001 blocks of the target get no motion, which also avoids dividing by
        // zero.
        if (dist < 1.0E-4) return;
        // Scales the offset to length step; for example, 4 blocks away with a step of 0.5 scales
        // it by 0.125.
        Vec3 move = delta.m_82490_(step / dist); // `step` blocks this tick
        mover.m_20256_(move);
    }

    private static void spawnLine(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 diff = to.m_82546_(from);
        double len = diff.m_82553_();
        // Gaps shorter than half a block draw nothing.
        if (len < 0.5) return;
        // Example: a 3-block gap gives 6 segments; a 0.7-block gap gives (int)1.4 = 1, which is
        // raised to the minimum of 2.
        int segments = Math.max(2, (int) (len * 2.0)); // two particles per block
        for (int i = 0; i < segments; i++) {
            // Fractions run from 0 to (segments-1)/segments, so one particle sits at the start but
            // none lands exactly on the target.
            Vec3 p = from.m_82549_(diff.m_82490_((double) i / segments));
            level.m_8767_(ParticleTypes.f_123784_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
        }
    }

    private static int pullDuration() {
        return Config.GRAVITITE_PULL_DURATION.get();
    }

    // ── Visual: particles on the anchored target ─────────────────────────────

    /**
     * Sprays particles over the anchor entity of every player found in the
     * anchor's level, every third game tick.
     */
    public static void tickAnchorVisuals(MinecraftServer server) {
        // The nested loops visit every anchor once per level; the dimension check below keeps only
        // the anchor's own level.
        for (ServerLevel level : server.m_129785_()) {
            for (Map.Entry<UUID, Anchor> entry : ANCHORS.entrySet()) {
                // The owner must be found in this same level, so anchors whose player is elsewhere
                // draw nothing.
                Player owner = level.m_46003_(entry.getKey());
                Anchor a = entry.getValue();
                if (owner == null || a == null) continue;
                if (!a.dim.equals(level.m_46472_())) continue;
                if (a.entityId < 0) continue;

                Entity e = level.m_6815_(a.entityId);
                if (!(e instanceof LivingEntity le) || !le.m_6084_()) continue;
                // Fires on one tick in three of game time; the lookups above still run every tick.
                if (level.m_46467_() % 3 != 0) continue; // throttle

                // Six particles spread up to 0.4 blocks per axis, raised by half of the height
                // value read from the entity.
                level.m_8767_(ParticleTypes.f_123760_,
                        le.m_20185_(), le.m_20186_() + le.m_20192_() * 0.5, le.m_20189_(),
                        6, 0.4, 0.4, 0.4, 0.3);
            }
        }
    }
}

package com.pridalio.toastbows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Vector3f;

/**
 * Each mark stores damage that is paid later, either by a second hit (settle) or by expiry in
 * tickExpired. Both are scaled by the configured bonus multiplier.
 */
public class ChronoMarkTracker {

    private static class MarkEntry {
        float accumulatedDamage;
        long tickMarked;
        UUID ownerUUID;

        MarkEntry(float damage, long tick, UUID ownerUUID) {
            this.accumulatedDamage = damage;
            this.tickMarked = tick;
            this.ownerUUID = ownerUUID;
        }
    }

    private static final Map<UUID, MarkEntry> MARKS = new HashMap<>();

    public static boolean isMarked(UUID targetUUID) {
        return MARKS.containsKey(targetUUID);
    }

    public static void mark(UUID targetUUID, float initialDamage, long gameTime, UUID ownerUUID) {
        // Overwrites any existing mark, resetting its damage, start tick and owner.
        MARKS.put(targetUUID, new MarkEntry(initialDamage, gameTime, ownerUUID));
    }

    public static void addDamage(UUID targetUUID, float damage) {
        MarkEntry entry = MARKS.get(targetUUID);
        // Does nothing when the target is not marked.
        if (entry != null) entry.accumulatedDamage += damage;
    }

    /**
     * Pop a mark off the target and return its accumulated damage multiplied by
     * the bonus multiplier (i.e. the settlement amount). Returns -1 if there was
     * no mark.
     *
     * Callers are responsible for applying the returned damage to the target.
     */
    public static float settle(UUID targetUUID) {
        // Removing first means a mark pays out at most once. For example, 6 + 4 stored damage with
        // a multiplier of 1.5 settles to 15.
        MarkEntry entry = MARKS.remove(targetUUID);
        if (entry == null) return -1f;
        return entry.accumulatedDamage * Config.CHRONO_BONUS_MULT.get().floatValue();
    }

    /** Clear mark data for a target. Does NOT apply settlement. */
    public static void remove(UUID targetUUID) {
        MARKS.remove(targetUUID);
    }

    public static void clear() {
        MARKS.clear();
    }

    /**
     * Per-tick maintenance of live marks:
     *  - Applies expired marks as a bonus damage burst.
     *  - Every 4t: respawns ring particles while marks are still live.
     *  - Every 10t: respawns stopwatch-hand particles.
     */
    public static void tickExpired(MinecraftServer server) {
        long gameTime = server.m_129783_().m_46467_();
        float bonusDamageMultiplier = Config.CHRONO_BONUS_MULT.get().floatValue();
        int markDuration = Config.CHRONO_MARK_DURATION.get();

        // Expired marks are collected here and paid only after the loop, so anything the damage
        // triggers that touches MARKS runs outside the iteration.
        List<UUID> expiredUuids = new ArrayList<>();
        List<Float> expiredDamages = new ArrayList<>();
        List<UUID> expiredOwners = new ArrayList<>();

        Iterator<Map.Entry<UUID, MarkEntry>> it = MARKS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, MarkEntry> entry = it.next();
            // A mark made at tick 100 with a duration of 60 expires at tick 160. Live marks redraw
            // the ring every 4 ticks and the hands every 10; on ticks divisible by 20 both are
            // redrawn.
            if (gameTime - entry.getValue().tickMarked >= markDuration) {
                expiredUuids.add(entry.getKey());
                expiredDamages.add(entry.getValue().accumulatedDamage * bonusDamageMultiplier);
                expiredOwners.add(entry.getValue().ownerUUID);
                it.remove();
            } else {
                if (gameTime % 4 == 0) refreshRing(server, entry.getKey());
                if (gameTime % 10 == 0) refreshHands(server, entry.getKey());
            }
        }

        for (int i = 0; i < expiredUuids.size(); i++) {
            UUID targetUuid = expiredUuids.get(i);
            float bonusDamage = expiredDamages.get(i);
            UUID ownerUuid = expiredOwners.get(i);
            // Only the first level holding a live target takes the damage. A target that is dead
            // or not found in any level is dropped unpaid.
            for (ServerLevel level : server.m_129785_()) {
                Entity e = level.m_8791_(targetUuid);
                if (e instanceof LivingEntity living && living.m_6084_()) {
                    // Attribute the damage to the owner if it is a living entity in
                    // the same level; otherwise fall back to a generic source.
                    Entity owner = (ownerUuid != null) ? level.m_8791_(ownerUuid) : null;
                    DamageSource source =
                            (owner instanceof LivingEntity ownerLiving)
                                    ? living.m_269291_().m_269104_(ownerLiving, ownerLiving)
                                    : living.m_269291_().m_269425_();
                    living.m_6469_(source, bonusDamage);
                    break;
                }
            }
        }
    }

    private static void refreshRing(MinecraftServer server, UUID targetUuid) {
        for (ServerLevel level : server.m_129785_()) {
            Entity e = level.m_8791_(targetUuid);
            if (e instanceof LivingEntity living && living.m_6084_()) { spawnStopwatchRing(level, living); break; }
        }
    }

    private static void refreshHands(MinecraftServer server, UUID targetUuid) {
        for (ServerLevel level : server.m_129785_()) {
            Entity e = level.m_8791_(targetUuid);
            if (e instanceof LivingEntity living && living.m_6084_()) { spawnStopwatchHands(level, living); break; }
        }
    }

    /** Vertical ring of yellow dust particles above the target. */
    public static void spawnStopwatchRing(ServerLevel level, LivingEntity target) {
        double cx = target.m_20185_();
        // The ring sits 2.6 above the target in the x-y plane at its z: 24 particles, 15 degrees
        // apart, radius 0.5.
        double cy = target.m_20186_() + 2.6;
        double cz = target.m_20189_();
        double radius = 0.5;
        Vector3f ringColor = new Vector3f(1.0f, 0.8f, 0.2f);
        int particleCount = 24;
        for (int i = 0; i < particleCount; i++) {
            double angle = (i / (double) particleCount) * Math.PI * 2.0;
            double px = cx + Math.cos(angle) * radius;
            double py = cy + Math.sin(angle) * radius;
            level.m_8767_(new DustParticleOptions(ringColor, 1.2f), px, py, cz, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Two dark hands drawn from the ring's centre: a short one at a random angle and
     * a longer one pointing roughly the other way.
     */
    public static void spawnStopwatchHands(ServerLevel level, LivingEntity target) {
        double cx = target.m_20185_();
        double cy = target.m_20186_() + 2.6;
        double cz = target.m_20189_();

        Vector3f handColor = new Vector3f(0.06f, 0.05f, 0.1f);

        double angle = level.m_213780_().m_188500_() * Math.PI * 2.0;
        // The long hand sits 90 to 270 degrees from the short one. The short hand reaches 5 × 0.05
        // = 0.25, the long hand 10 × 0.05 = 0.5, which is the ring radius.
        double oppositeAngle = angle + (0.5 + level.m_213780_().m_188500_()) * Math.PI;
        double step = 0.05;

        for (int i = 1; i <= 5; i++) {
            double dist = i * step;
            double px = cx + Math.cos(angle) * dist;
            double py = cy + Math.sin(angle) * dist;
            level.m_8767_(new DustParticleOptions(handColor, 1.0f), px, py, cz, 1, 0, 0, 0, 0);
        }
        for (int i = 1; i <= 10; i++) {
            double dist = i * step;
            double px = cx + Math.cos(oppositeAngle) * dist;
            double py = cy + Math.sin(oppositeAngle) * dist;
            level.m_8767_(new DustParticleOptions(handColor, 1.0f), px, py, cz, 1, 0, 0, 0, 0);
        }
    }
}

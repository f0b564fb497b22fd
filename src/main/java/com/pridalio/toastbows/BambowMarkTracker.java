package com.pridalio.toastbows;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.LivingEntity;

/**
 * Thread-safe mark level per entity, keyed by UUID. Each entry holds a weak
 * reference to the entity and is swept periodically once the entity is removed
 * or no longer alive.
 */
public final class BambowMarkTracker {
    private BambowMarkTracker() {}

    private static final class MarkEntry {
        final int level;
        final WeakReference<LivingEntity> ref;
        MarkEntry(int level, LivingEntity entity) {
            this.level = level;
            this.ref = new WeakReference<>(entity);
        }
        /**
         * True once the referent has been collected or the entity fails either check below;
         * tickCleanup drops such entries.
         */
        boolean isGone() {
            LivingEntity e = ref.get();
            return e == null || e.m_213877_() || !e.m_6084_();
        }
    }

    // Keyed by entity UUID.
    private static final Map<UUID, MarkEntry> MARKS = new ConcurrentHashMap<>();

    private static final int CLEANUP_INTERVAL = 100;
    private static long lastCleanupTick = Long.MIN_VALUE;

    public static int getLevel(UUID uuid) {
        MarkEntry e = MARKS.get(uuid);
        return e == null ? 0 : e.level;
    }

    /**
     * Increment the mark level for the given entity, capped at {@code maxLevel}
     * (at least 1), and return the new level.
     */
    public static int addLevel(LivingEntity entity, int maxLevel) {
        // A maxLevel of 0 or less still allows level 1. The entry is replaced on every call, so
        // the weak reference points at the entity from the latest call.
        int cap = Math.max(1, maxLevel);
        UUID uuid = entity.m_20148_();
        MarkEntry current = MARKS.get(uuid);
        int next = current == null ? 1 : Math.min(current.level + 1, cap);
        MARKS.put(uuid, new MarkEntry(next, entity));
        return next;
    }

    public static void remove(UUID uuid) {
        MARKS.remove(uuid);
    }

    public static void clear() {
        MARKS.clear();
    }

    public static void tickCleanup(MinecraftServer server) {
        long now = server.m_129921_();
        // Sweeps at most once per 100 ticks. After a sweep at 500, calls through 599 skip and the
        // call at 600 sweeps again.
        if (lastCleanupTick != Long.MIN_VALUE && now >= lastCleanupTick && now - lastCleanupTick < CLEANUP_INTERVAL) return; // an earlier tick: a new world
        lastCleanupTick = now;
        Iterator<MarkEntry> it = MARKS.values().iterator();
        while (it.hasNext()) if (it.next().isGone()) it.remove();
    }
}

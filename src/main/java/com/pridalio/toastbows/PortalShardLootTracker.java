/*
 * Holds a loot multiplier per entity UUID along with the game time it was set. consumeMultiplier
 * removes and returns it, or returns 1 when none is held.
 */
package com.pridalio.toastbows;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

public class PortalShardLootTracker {
    private record Entry(int multiplier, long tick) {}

    private static final ConcurrentHashMap<UUID, Entry> LOOT_MULTIPLIERS = new ConcurrentHashMap<>();
    private static final int CLEANUP_INTERVAL = 100;
    private static final long MAX_AGE = 1200L;
    private static long lastCleanupTick = Long.MIN_VALUE;

    public static void markLootMultiplier(UUID entityUuid, int multiplier, long gameTime) {
        LOOT_MULTIPLIERS.put(entityUuid, new Entry(multiplier, gameTime));
    }

    public static int consumeMultiplier(UUID entityUuid) {
        Entry e = LOOT_MULTIPLIERS.remove(entityUuid);
        return e == null ? 1 : e.multiplier();
    }

    public static void tickCleanup(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        // Example: after a sweep at tick 1000 the next one runs at 1100. If time reads 50, the
        // sweep runs at once.
        if (lastCleanupTick != Long.MIN_VALUE && now >= lastCleanupTick && now - lastCleanupTick < CLEANUP_INTERVAL) return; // an earlier tick: a new world
        lastCleanupTick = now;
        // An entry survives while it is at most 1200 ticks old.
        LOOT_MULTIPLIERS.values().removeIf(e -> now - e.tick() > MAX_AGE);
    }

    public static void clear() {
        LOOT_MULTIPLIERS.clear();
    }
}

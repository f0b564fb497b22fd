/*
 * Keeps an in-memory, static record per player of which summoned minion entity fills each type
 * slot 0 to 5, so callers can list the live minions, find the types still free to summon, and
 * check whether all six are out. register adds entries and onMinionDeath removes them. The query
 * methods first call pruneDead, which looks each stored UUID up in a ServerLevel and drops entries
 * whose entity is missing or fails m_6084_, and then read what is left. SUMMONED and
 * SUMMONED_TYPES are keyed by the same player UUIDs, and both drop a player once that player's
 * slot map becomes empty.
 */
package com.pridalio.toastbows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class UmvuthisTracker {

    private UmvuthisTracker() {}

    /** playerUUID -> (minion type ordinal -> entity UUID). One per player. */
    private static final Map<UUID, Map<Integer, UUID>> SUMMONED = new HashMap<>();
    /** playerUUID -> set of minion type ordinals currently summoned. */
    private static final Map<UUID, Set<Integer>> SUMMONED_TYPES = new HashMap<>();

    /** Call when a minion dies so the player can resummon that type. */
    public static void onMinionDeath(UUID playerUUID, int typeOrdinal) {
        Map<Integer, UUID> m = SUMMONED.get(playerUUID);
        if (m != null) {
            m.remove(typeOrdinal);
        }
        // Dropping the player from both maps once the last slot goes sends later queries down
        // their early-return paths; an unknown player or ordinal changes nothing.
        if (m != null && m.isEmpty()) {
            SUMMONED.remove(playerUUID);
            SUMMONED_TYPES.remove(playerUUID);
        }
    }

    /**
     * A second register for the same player and ordinal replaces the stored minion UUID, so each
     * type slot holds at most one minion.
     */
    public static void register(UUID playerUUID, int typeOrdinal, UUID minionUUID) {
        SUMMONED.computeIfAbsent(playerUUID, k -> new HashMap<>()).put(typeOrdinal, minionUUID);
        SUMMONED_TYPES.computeIfAbsent(playerUUID, k -> new HashSet<>()).add(typeOrdinal);
    }

    /** Returns list of currently alive minions for the player (by UUID lookup). */
    public static List<LivingEntity> getLivingMinions(UUID playerUUID, Level level) {
        List<LivingEntity> result = new ArrayList<>();
        Map<Integer, UUID> m = SUMMONED.get(playerUUID);
        // A player with no entries returns at once, without pruning.
        if (m == null) return result;
        pruneDead(playerUUID, level);
        // Re-read because pruneDead may have removed this player's whole map.
        m = SUMMONED.get(playerUUID);
        if (m == null) return result;
        for (UUID minionUuid : m.values()) {
            // Only a ServerLevel can resolve UUIDs here; on any other Level the list comes back
            // empty.
            if (level instanceof ServerLevel sl) {
                Entity e = sl.m_8791_(minionUuid);
                if (e instanceof LivingEntity le && le.m_6084_()) {
                    result.add(le);
                }
            }
        }
        return result;
    }

    /** Returns minion types that the player can still summon (those not currently alive). */
    public static Set<Integer> getAvailableTypes(UUID playerUUID, Level level) {
        Set<Integer> all = new HashSet<>();
        // Starts from every ordinal 0 to 5 and removes the occupied ones. For example, with live
        // minions in slots 0 and 3 the result is {1, 2, 4, 5}.
        for (int i = 0; i < 6; i++) {
            all.add(i);
        }
        Map<Integer, UUID> m = SUMMONED.get(playerUUID);
        if (m == null) return all;
        pruneDead(playerUUID, level);
        m = SUMMONED.get(playerUUID);
        if (m != null) {
            m.keySet().forEach(all::remove);
        }
        return all;
    }

    /** Returns true if all 6 minion types are still alive. */
    public static boolean allSixPresent(UUID playerUUID, Level level) {
        Map<Integer, UUID> m = SUMMONED.get(playerUUID);
        if (m == null) return false;
        pruneDead(playerUUID, level);
        m = SUMMONED.get(playerUUID);
        // The size check counts distinct ordinals that survived pruning, so six registrations of
        // one type still give a size of 1.
        return m != null && m.size() >= 6;
    }

    /** Removes entries for minions that are no longer alive or no longer in level. */
    private static void pruneDead(UUID playerUUID, Level level) {
        Map<Integer, UUID> m = SUMMONED.get(playerUUID);
        if (m == null) return;
        // Outside a ServerLevel nothing is checked, but an already empty map is still cleared
        // below.
        if (level instanceof ServerLevel sl) {
            Iterator<Map.Entry<Integer, UUID>> it = m.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, UUID> e = it.next();
                Entity ent = sl.m_8791_(e.getValue());
                if (ent == null || !ent.m_6084_()) {
                    // Removing through the iterator allows deletion during the loop without a
                    // ConcurrentModificationException; the ordinal is also taken out of
                    // SUMMONED_TYPES so the two maps keep matching keys.
                    it.remove();
                    Set<Integer> t = SUMMONED_TYPES.get(playerUUID);
                    if (t != null) t.remove(e.getKey());
                }
            }
        }
        if (m.isEmpty()) {
            SUMMONED.remove(playerUUID);
            SUMMONED_TYPES.remove(playerUUID);
        }
    }

    public static void clear(UUID playerUUID) {
        SUMMONED.remove(playerUUID);
        SUMMONED_TYPES.remove(playerUUID);
    }

    public static void clearAll() {
        SUMMONED.clear();
        SUMMONED_TYPES.clear();
    }
}

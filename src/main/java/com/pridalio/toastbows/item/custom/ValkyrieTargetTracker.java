package com.pridalio.toastbows.item.custom;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Tracks which entity each player is currently targeting.
 * Thunder balls read this at spawn time to lock onto the target.
 */
public class ValkyrieTargetTracker {

    /** Map of player UUID -> current target entity ID */
    private static final ConcurrentHashMap<UUID, Integer> PLAYER_TARGETS = new ConcurrentHashMap<>();

    /**
     * Record the given entity as the player's current target.
     */
    public static void markTarget(Player player, LivingEntity target) {
        // A new mark replaces the previous one. Only the entity id is kept, so it is resolved
        // again on every read.
        PLAYER_TARGETS.put(player.m_20148_(), target.m_19879_());
    }

    /**
     * Get the entity ID of the player's current target.
     * Returns -1 if none is recorded.
     */
    public static int getTargetEntityId(Player player) {
        // -1 means no target is recorded.
        return PLAYER_TARGETS.getOrDefault(player.m_20148_(), -1);
    }

    /**
     * Get the player's current target if it is still a living entity in the player's level, or null.
     * A stale entry is removed.
     */
    public static LivingEntity getTarget(Player player) {
        int id = getTargetEntityId(player);
        if (id == -1) return null;
        // The id is resolved in the player's current level. An entry that no longer passes this
        // check is dropped, so later reads return null quickly.
        if (player.m_9236_().m_6815_(id) instanceof LivingEntity le && le.m_6084_()) {
            return le;
        }
        PLAYER_TARGETS.remove(player.m_20148_());
        return null;
    }

    /**
     * Forget the player's current target.
     */
    public static void clearTarget(Player player) {
        PLAYER_TARGETS.remove(player.m_20148_());
    }

    /**
     * Forget all tracked targets.
     */
    public static void clearAll() {
        PLAYER_TARGETS.clear();
    }
}

/*
 * Summons a follower entity from the mod loaded as mowziesmobs, reaching its classes, fields and
 * methods only by name through reflection. Each call first retargets the player's living minions.
 * Then, unless all six mask types are taken, it picks a free type index, chooses a nearby spawn
 * spot, builds the follower with that mask and the matching mask item, spawns it and registers it
 * with UmvuthisTracker. Any failure in the reflective part ends in a null result.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.UmvuthisTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public final class UmvuthisSummon {
    private UmvuthisSummon() {}

    /**
     * TYPES and MASK_ITEM_IDS are parallel: one type index from 0 to 5 picks the enum constant
     * name in one and, uppercased, the registry field name in the other, so their orders must
     * match.
     */
    private static final String[] TYPES = {"FURY","FEAR","RAGE","BLISS","MISERY","FAITH"};
    private static final String[] MASK_ITEM_IDS = {"umvuthana_mask_fury","umvuthana_mask_fear","umvuthana_mask_rage","umvuthana_mask_bliss","umvuthana_mask_misery","umvuthana_mask_faith"};

    /** Returns whether a follower was summoned for the player. */
    public static boolean trySummon(Player player, LivingEntity target) { return trySummonAndGet(player, target) != null; }

    /**
     * Retargets the player's existing followers onto {@code target} and summons a follower with a random
     * mask type the player does not have yet; returns the minion, or null if none was summoned.
     */
    public static LivingEntity trySummonAndGet(Player player, LivingEntity target) {
        // Only the server side proceeds; a null player or a client level yields null.
        if (player == null || player.m_9236_().f_46443_) return null;
        if (!(player.m_9236_() instanceof ServerLevel level)) return null;
        // Without that mod loaded nothing happens, not even the retargeting below.
        if (!ModList.get().isLoaded("mowziesmobs")) return null;

        final UUID playerUUID = player.m_20148_();

        // Existing minions switch to the current target.
        for (LivingEntity m : UmvuthisTracker.getLivingMinions(playerUUID, level)) {
            if (m instanceof Mob mm) mm.m_6710_(target);
        }

        // Retargeting has already run, so when all six types are present a hit still redirects the
        // existing followers.
        if (UmvuthisTracker.allSixPresent(playerUUID, level)) return null;
        Set<Integer> avail = UmvuthisTracker.getAvailableTypes(playerUUID, level);
        if (avail.isEmpty()) return null;
        List<Integer> availList = new ArrayList<>(avail);
        // A random index into a list copy of the set picks the type: with free types {1, 4}, the
        // result is type 1 (FEAR) or type 4 (MISERY).
        int chosenType = availList.get(level.m_213780_().m_188503_(availList.size()));

        final double spawnRange = Config.UMVUTHIS_SPAWN_RANGE.get();
        // The spawn spot is chosen before any reflection, so it is computed even if the follower
        // cannot be built.
        Vec3 spawnPos = pickSpawnPos(level, player, spawnRange);

        try {
            Class<?> followerClass = Class.forName("com.bobmowzie.mowziesmobs.server.entity.umvuthana.EntityUmvuthanaFollowerToPlayer");
            Class<?> entityHandlerClass = Class.forName("com.bobmowzie.mowziesmobs.server.entity.EntityHandler");
            Object typeRegObj = entityHandlerClass.getField("UMVUTHANA_FOLLOWER_TO_PLAYER").get(null);
            Object typeObj = typeRegObj.getClass().getMethod("get").invoke(typeRegObj);

            // The follower is constructed from the registered entity type, the level and the
            // owning player.
            Object followerObj = followerClass.getConstructor(EntityType.class, Level.class, Player.class).newInstance(typeObj, level, player);
            Entity entity = (Entity) followerObj;
            // Position is set before the entity is added to the level further down.
            entity.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);

            Class<?> maskTypeClass = Class.forName("com.bobmowzie.mowziesmobs.server.entity.umvuthana.MaskType");
            Object maskTypeVal = Enum.valueOf((Class<Enum>) maskTypeClass, TYPES[chosenType]);
            followerClass.getMethod("setMask", maskTypeClass).invoke(followerObj, maskTypeVal);

            Class<?> itemHandlerClass = Class.forName("com.bobmowzie.mowziesmobs.server.item.ItemHandler");
            // For example, umvuthana_mask_fury becomes the static field UMVUTHANA_MASK_FURY, whose
            // get() yields the Item.
            Object itemRegObj = itemHandlerClass.getField(MASK_ITEM_IDS[chosenType].toUpperCase()).get(null);
            Object item = itemRegObj.getClass().getMethod("get").invoke(itemRegObj);
            followerClass.getMethod("setStoredMask", ItemStack.class).invoke(followerObj, new ItemStack((Item) item));

            // Attack the hit target immediately.
            if (followerObj instanceof Mob mob) mob.m_6710_(target);
            level.m_7967_(entity);
            // Registration comes after spawning, so later tracker queries count this follower.
            UmvuthisTracker.register(playerUUID, chosenType, entity.m_20148_());
            return entity instanceof LivingEntity le ? le : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Tries up to 16 random points on a ring around the player, one block above its feet, and
     * returns the first whose block state passes m_60795_; after 16 misses it falls back to the
     * player's own position.
     */
    private static Vec3 pickSpawnPos(ServerLevel level, LivingEntity player, double range) {
        RandomSource rand = level.m_213780_();
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = rand.m_188500_() * Math.PI * 2.0;
            // 30..100% of range away from the origin
            double dist = range * (0.3 + 0.7 * rand.m_188500_());
            // With range 10 and a roll of 0.5, dist is 10 * (0.3 + 0.35) = 6.5 blocks from the
            // player.
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            double y = player.m_20186_() + 1.0;
            BlockPos bp = BlockPos.m_274561_(x, y, z);
            BlockState st = level.m_8055_(bp);
            if (st.m_60795_()) return new Vec3(x, y, z);
        }
        return player.m_20182_();
    }
}

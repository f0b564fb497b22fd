/*
 * Applies a frost breath around a player on the server: particle puffs, slowness, damage and
 * freeze progress on nearby living entities, and temporary replacement of nearby blocks. start,
 * tick and end share per-player state in three maps keyed by the player's UUID. tick bumps a
 * counter, and each effect fires when the count is a multiple of its interval. end drops that
 * state and turns recorded blocks back.
 */
package com.pridalio.toastbows.item.custom;

import com.bobmowzie.mowziesmobs.server.capability.CapabilityHandler;
import com.bobmowzie.mowziesmobs.server.capability.FrozenCapability;
import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;
import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.event.ModEventHandlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

public final class IcyCrystalEffect {

    private IcyCrystalEffect() {}
    /**
     * Positions this player's breath has replaced, so end can restore exactly those.
     */
    private static final Map<UUID, Set<BlockPos>> FROZEN_BLOCKS = new HashMap<>();
    private static final Map<UUID, Integer>       TICKS          = new HashMap<>();
    /**
     * Entities confirmed frozen by this breath; tick skips them until end clears the set.
     */
    private static final Map<UUID, Set<UUID>>     FROZEN_TARGETS  = new HashMap<>();
    /**
     * Horizontal reach of the block scan and how far the player's box is grown to find targets.
     */
    private static final int RADIUS = 4;

    /** Called once when a player starts channelling. No-op on subsequent calls. */
    public static void start(Player player) {
        if (player == null) return;
        TICKS.putIfAbsent(player.m_20148_(), 0);
    }

    /** Called every tick while breathing. Advances the tick counter and applies the effects. */
    public static void tick(Player player) {
        if (player == null || player.m_9236_().f_46443_) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // Without Mowzie's Mobs nothing happens and the counter does not advance.
        if (!ModList.get().isLoaded("mowziesmobs")) return;

        UUID id = player.m_20148_();
        // merge adds 1, or stores 1 when start was never called, so the first tick after start
        // sees 1.
        int tick = TICKS.merge(id, 1, Integer::sum);

        // Scale hit cadence via the master core
        int cadenceSlow = MasterCoreItem.accelerateInterval(player, 10);
        int cadenceFast = MasterCoreItem.accelerateInterval(player,  5);

        if (tick % 10 == 0) {
            Vec3 look = player.m_20154_();
            // Horizontal facing and its perpendicular: looking along +X gives flat (1,0,0) and
            // right (0,0,1), so the two puffs sit 0.9 blocks either side, half a block ahead, at
            // half eye height.
            Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_).m_82541_();
            Vec3 right = new Vec3(-flat.f_82481_, 0, flat.f_82479_);
            double eyeY = player.m_20186_() + player.m_20192_() * 0.5;
            for (double side : new double[]{0.9, -0.9}) {
                double px = player.m_20185_() + flat.f_82479_ * 0.5 + right.f_82479_ * side;
                double pz = player.m_20189_() + flat.f_82481_ * 0.5 + right.f_82481_ * side;
                // With a count of 0 the offsets act as a direction, so each puff moves forward
                // along flat, scaled by 0.6.
                level.m_8767_(ParticleTypes.f_175821_, px, eyeY, pz,
                        0, flat.f_82479_ * 0.6, 0, flat.f_82481_ * 0.6, 1.0);
            }
        }

        if (tick % cadenceFast == 0) freezeWater(level, player);

        Set<UUID> frozenTargets = FROZEN_TARGETS.computeIfAbsent(id, k -> new HashSet<>());
        AABB area = player.m_20191_().m_82400_(RADIUS);
        for (LivingEntity target : level.m_45976_(LivingEntity.class, area)) {
            if (target == player) continue;
            if (frozenTargets.contains(target.m_20148_())) continue;

            // Raises slowness one level per tick, capped at 4, for 25 ticks: none gives 0, level 2
            // gives 3, and level 4 stays 4.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25,
                    Math.min(4, target.m_21124_(MobEffects.f_19597_) != null
                            ? target.m_21124_(MobEffects.f_19597_).m_19564_() + 1 : 0),
                    false, false));

            if (tick % cadenceSlow == 0) target.m_6469_(level.m_269111_().m_269109_(), 1.0f);

            if (tick % cadenceSlow == 0) {
                MowzieBridge.addFreezeProgress(target, 0.46f);
            }
            // Succeeds only once the target already has the frozen effect; the effect is then
            // refreshed with the configured duration and the target is recorded, so later ticks
            // leave it alone.
            if (MowzieBridge.refreshFrozenEffect(target, Config.ICYCRYSTAL_FREEZE_DURATION.get())) {
                frozenTargets.add(target.m_20148_());
                ModEventHandlers.recordFrozenByPlayer(player, target);
            }
        }
    }

    /**
     * Scans a 9 by 4 by 9 box, from two blocks below to one above the player's block. Matching
     * blocks become the replacement block's default state and are recorded, and recorded positions
     * are not converted again.
     */
    private static void freezeWater(ServerLevel level, Player player) {
        Set<BlockPos> frozen = FROZEN_BLOCKS
                .computeIfAbsent(player.m_20148_(), k -> new HashSet<>());
        BlockPos center = player.m_20183_();
        int bx = center.m_123341_(), by = center.m_123342_(), bz = center.m_123343_();

        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dy = -2; dy <= 1; dy++)
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    BlockPos pos = new BlockPos(bx + dx, by + dy, bz + dz);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60734_() == Blocks.f_49990_ && !frozen.contains(pos)) {
                        level.m_46597_(pos, Blocks.f_50126_.m_49966_());
                        frozen.add(pos);
                    }
                }
    }

    /** Called once when a player stops channelling. Cleans up all per-player state. */
    public static void end(Player player) {
        if (player == null) return;
        UUID id = player.m_20148_();

        TICKS.remove(id);
        FROZEN_TARGETS.remove(id);

        Set<BlockPos> frozen = FROZEN_BLOCKS.remove(id);
        // Restores blocks in the player's current level, and only where the replacement is still
        // present, so blocks changed since are left as they are.
        if (frozen != null && player.m_9236_() instanceof ServerLevel level) {
            for (BlockPos pos : frozen)
                if (level.m_8055_(pos).m_60734_() == Blocks.f_50126_)
                    level.m_46597_(pos, Blocks.f_49990_.m_49966_());
        }
    }

    /**
     * Keeps direct use of Mowzie's Mobs classes in a nested class, which tick reaches only after
     * its loaded check.
     */
    private static final class MowzieBridge {

        static void addFreezeProgress(LivingEntity target, float amount) {
            FrozenCapability.IFrozenCapability frozen =
                    (FrozenCapability.IFrozenCapability) CapabilityHandler.getCapability(target, CapabilityHandler.FROZEN_CAPABILITY);
            if (frozen != null) frozen.addFreezeProgress(target, amount);
        }

        static boolean refreshFrozenEffect(LivingEntity target, int duration) {
            if (target.m_21124_(EffectHandler.FROZEN.get()) == null) return false;
            target.m_7292_(new MobEffectInstance(EffectHandler.FROZEN.get(), duration, 0, false, false));
            return true;
        }
    }
}

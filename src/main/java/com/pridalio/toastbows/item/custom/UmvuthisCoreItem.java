/*
 * Core item that links a shot to a later hit through a persistent-data flag on the arrow, and
 * keeps a static map from each summoned minion's UUID to the game time at which it is to be
 * discarded. onArrowShot sets the flag, onArrowHit reads it and records the minion, tickMinions
 * sweeps the map against a server's time, and forgetMinion drops an entry early.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * UmvuthisCore: a full-charge shot off cooldown marks the arrow; when it hits a living target an
 * Umvuthana follower is summoned onto that target. Summoned minions are discarded after the
 * configured summon time.
 */
public class UmvuthisCoreItem extends CoreItem {

    /**
     * Boolean key written on the arrow at shot time and read back at hit time; arrows without it
     * never summon.
     */
    public static final String TAG_SUMMON_ARROW = "toasts_umvuthiscore_arrow";

    public UmvuthisCoreItem(Item.Properties properties) { super(properties); }

    @Override protected String counterKey() { return "umvuthiscore_last_trigger"; }
    private static int cooldownTicks() {
        // Config seconds are floored at 0.05 and converted at 20 ticks per second, rounded: 2.5 s
        // gives 50 ticks, and anything at or below 0.05 gives 1.
        return (int) Math.round(Math.max(0.05, Config.UMVUTHISCORE_COOLDOWN_SECONDS.get()) * 20.0);
    }
    private static int summonTicks() {
        // Same conversion, applied to how long a summoned minion lives.
        return (int) Math.round(Math.max(0.05, Config.UMVUTHISCORE_SUMMON_SECONDS.get()) * 20.0);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.umvuthisbow_core", fmt(Config.UMVUTHISCORE_COOLDOWN_SECONDS.get()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.umvuthisbow_core.line2", fmt(Config.UMVUTHISCORE_SUMMON_SECONDS.get()));
        addCooldownTooltip(tooltip, counterKey(), cooldownTicks(), level);
    }

    @Override
    protected void onArrowShot(Player player, ItemStack stack, AbstractArrow arrow) {
        // The charge check comes first, so consumeCooldown is never called for weaker shots.
        if (!isFullChargeShot(player)) return;
        if (!consumeCooldown(player, counterKey(), cooldownTicks())) return;
        arrow.getPersistentData().m_128379_(TAG_SUMMON_ARROW, true);
    }

    @Override
    protected void onArrowHit(Player player, ItemStack stack, AbstractArrow arrow, Level level, Vec3 hitPos, @Nullable LivingEntity hitTarget) {
        // Misses and unflagged arrows do nothing.
        if (hitTarget == null || !arrow.getPersistentData().m_128471_(TAG_SUMMON_ARROW)) return;
        LivingEntity minion = UmvuthisSummon.trySummonAndGet(player, hitTarget);
        if (minion != null) {
            // Expiry is the hit level's game time plus the lifetime: a hit at time 1000 with 3 s
            // configured stores 1060.
            CORE_MINIONS.put(minion.m_20148_(), level.m_46467_() + summonTicks());
        }
    }

    // --- Recall tracking: minions expire (discard) after the configured lifetime ---
    private static final Map<UUID, Long> CORE_MINIONS = new ConcurrentHashMap<>();

    public static void tickMinions(MinecraftServer server) {
        if (CORE_MINIONS.isEmpty()) return;
        // The current time comes from the game time of m_129783_() and is compared with each
        // stored expiry.
        long now = server.m_129783_().m_46467_();
        Iterator<Map.Entry<UUID, Long>> it = CORE_MINIONS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Long> entry = it.next();
            // Entries whose expiry is still ahead are left untouched.
            if (now < entry.getValue()) continue;
            // A minion in an unloaded chunk keeps its entry until it is loaded again.
            for (ServerLevel lvl : server.m_129785_()) {
                Entity minion = lvl.m_8791_(entry.getKey());
                // Every level is searched by UUID; the first match is discarded and its entry
                // removed, which the map's iterator allows during the loop.
                if (minion != null) { minion.m_146870_(); it.remove(); break; }
            }
        }
    }

    /** A minion that died needs no discard: its entry goes. */
    public static void forgetMinion(UUID minionId) {
        CORE_MINIONS.remove(minionId);
    }
}

package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.event.ModEventHandlers;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Soul Force Core — when the bearer is hurt while holding a bow, teleports them away from the
 * attacker (with a cooldown) and remembers who the attacker was.
 */
public class SoulCoreItem extends CoreItem {

    public SoulCoreItem(Item.Properties props) { super(props); }

    @Override protected String counterKey() { return "soulcore_last_trigger"; }

    private static int cooldownTicks() {
        return (int) Math.round(Math.max(0.05, Config.SOULCORE_COOLDOWN_SECONDS.get()) * 20.0);
    }

    // ---- tooltip ----

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.soulgreatbow_core",
                fmt(Config.SOULCORE_COOLDOWN_SECONDS.get()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.soulgreatbow_core.line2",
                fmt(Config.SOULCORE_TELEPORT_RANGE.get()));
        addCooldownTooltip(tooltip, counterKey(), cooldownTicks(), level);
    }

    // ================================================================
    // Vengeance — record who just hit the bearer and when.
    // ================================================================

    /** Last attacker per player, recorded when the core triggers. */
    private static final Map<UUID, Vengeance> VENGEANCE = new ConcurrentHashMap<>();

    /** Recorded attacker, or null if none. */
    @Nullable
    public static UUID vengeanceAttacker(Player p) {
        Vengeance v = VENGEANCE.get(p.m_20148_());
        return v == null ? null : v.attacker();
    }

    /** Time of last Vengeance proc in level-tick time (-1 = none). */
    public static long vengeanceTick(Player p) {
        Vengeance v = VENGEANCE.get(p.m_20148_());
        return v == null ? -1L : v.tick();
    }

    /** Clear the per-player Vengeance state. */
    public static void clearVengeance(Player p) { VENGEANCE.remove(p.m_20148_()); }

    /** Clear all entries. */
    public static void clearAllVengeance() { VENGEANCE.clear(); }

    private static void recordVengeance(Player p, @Nullable Entity attacker) {
        if (attacker instanceof LivingEntity le) {
            VENGEANCE.put(p.m_20148_(), new Vengeance(le.m_20148_(), p.m_9236_().m_46467_()));
        } else {
            VENGEANCE.remove(p.m_20148_());
        }
    }

    // ---- on player hurt ----

    @Override
    protected boolean onPlayerHurt(Player player, DamageSource source, float amount) {
        // Only when the player has a bow in hand.
        if (amount <= 0.0F || !holdingBow(player)) return false;
        if (!consumeCooldown(player, counterKey(), cooldownTicks())) return false;
        ModEventHandlers.teleportAwayFromAttacker(
                player, source.m_7639_(), Config.SOULCORE_TELEPORT_RANGE.get());
        // Remember who just hit the player and when.
        recordVengeance(player, source.m_7639_());
        return true;
    }

    /** Vengeance marker — set when the core triggers. */
    private record Vengeance(UUID attacker, long tick) {}

    private static boolean holdingBow(Player p) {
        // Both hands are checked.
        if (p.m_21205_().m_41720_() instanceof BowItem) return true;
        return p.m_21206_().m_41720_() instanceof BowItem;
    }
}

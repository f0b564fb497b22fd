/*
 * Runs a channelled frost breath on the server for a player carrying this core. Drawing any bow
 * other than IcyCrystalBowItem starts IcyCrystalEffect once the cooldown is spent. Later ticks
 * advance the breath, and releasing the bow or no longer carrying a core ends it. BREATHING and
 * LAST_TICK are shared by every stack of this item.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class IcyCrystalCoreItem extends CoreItem {

    /** Players whose breath effect is currently active. */
    private static final Set<UUID> BREATHING = ConcurrentHashMap.newKeySet();

    /**
     * Game time of each breathing player's last effect tick; it is dropped whenever the breath
     * ends.
     */
    private static final Map<UUID, Long> LAST_TICK = new ConcurrentHashMap<>();

    public IcyCrystalCoreItem(Properties props) { super(props); }

    @Override protected String counterKey() { return "icycrystalcore_last_trigger"; }

    /**
     * Converts seconds to ticks at 20 per second, with a 0.05 s floor: 3.0 s gives 60, and 0.01 s
     * is raised to 0.05 and gives 1.
     */
    private static int cooldownTicks() {
        double s = Math.max(0.05, Config.ICYCRYSTALCORE_COOLDOWN_SECONDS.get());
        return (int) Math.round(s * 20.0);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip,
                                TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.icycrystalbow_core",
                fmt(Config.ICYCRYSTALCORE_COOLDOWN_SECONDS.get()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.icycrystalbow_core.line2");
        addCooldownTooltip(tooltip, counterKey(), cooldownTicks(), level);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slotId, boolean selected) {
        if (level.f_46443_  || !(entity instanceof ServerPlayer player)) return;
        if (!shouldTickAsDirectlyCarried(stack, player)) {
            // A breath ends once no core counts any more (e.g. the core moved out of the case).
            if (!isCarried(player, IcyCrystalCoreItem.class) && BREATHING.remove(player.m_20148_())) {
                LAST_TICK.remove(player.m_20148_());
                IcyCrystalEffect.end(player);
            }
            return;
        }

        ItemStack using = player.m_21211_();
        boolean channelling = using.m_41720_() instanceof BowItem
                && !(using.m_41720_() instanceof IcyCrystalBowItem);
        UUID id = player.m_20148_();

        if (!channelling) {
            if (BREATHING.remove(id)) {
                LAST_TICK.remove(id);
                IcyCrystalEffect.end(player);
            }
            return;
        }

        if (BREATHING.contains(id)) {
            long now = level.m_46467_();
            Long last = LAST_TICK.get(id);
            // A repeat call in the same game time stops here, so the effect advances only once per
            // game tick.
            if (last != null && last == now) return;
            LAST_TICK.put(id, now);
            IcyCrystalEffect.tick(player);
            return;
        }

        // Without the cooldown nothing is recorded, so the next call simply checks again.
        if (!consumeCooldown(player, counterKey(), cooldownTicks()))
            return;
        BREATHING.add(id);
        LAST_TICK.put(id, level.m_46467_());
        IcyCrystalEffect.start(player);
        // Ticking at once applies the effects on the starting tick, taking the counter from 0 to
        // 1.
        IcyCrystalEffect.tick(player);
    }
}

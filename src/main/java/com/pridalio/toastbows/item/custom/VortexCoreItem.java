/*
 * Marks arrows with TAG_VORTEX_CHARGE; VortexBowItem.onCoreChargedHit turns hits by marked arrows
 * into extra phantom arrows. A shot that passes the cooldown check opens a short per-player window
 * in CHARGE_WINDOW. Every arrow the same player shoots in that window is charged without spending
 * the cooldown again, so several arrows released together share one trigger. The hit callback does
 * nothing itself.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VortexCoreItem extends CoreItem {

    public static final String TAG_VORTEX_CHARGE = "toasts_vortex_core_charge";

    // Game time until which further arrows of the same player are still charged
    private static final Map<UUID, Long> CHARGE_WINDOW = new ConcurrentHashMap<>();

    public VortexCoreItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected String counterKey() { return "vortexcore_last_trigger"; }

    @Override
    protected boolean oncePerShot() { return false; }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.vortex_core", fmt(Config.VORTEXCORE_INTERVAL_SECONDS.get()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.vortex_core.line2");
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.vortex_core.line3",
                Config.VORTEXCORE_COUNT.get(), fmt(Config.VORTEXCORE_DAMAGE_MULT.get() * 100));
        addCooldownTooltip(tooltip, counterKey(), chargeTicks(), level);
    }

    /**
     * Converts the configured interval from seconds to game ticks at 20 per second, e.g. 7.5 s
     * becomes 150 ticks.
     */
    private static int chargeTicks() {
        return (int) Math.round(Config.VORTEXCORE_INTERVAL_SECONDS.get() * 20d);
    }

    /**
     * Inside an open window the arrow is charged for free. Otherwise it is charged only when
     * consumeCooldown succeeds, and an arrow shot while the cooldown is still running stays
     * uncharged.
     */
    @Override
    protected void onArrowShot(Player player, ItemStack stack, AbstractArrow arrow) {
        long now = player.m_9236_().m_46467_();
        Long until = CHARGE_WINDOW.get(player.m_20148_());
        if (until != null && now <= until) {
            arrow.getPersistentData().m_128379_(TAG_VORTEX_CHARGE, true);
            return;
        }
        if (!consumeCooldown(player, counterKey(), chargeTicks())) return;
        // Setting until to now + 1 combined with the <= comparison covers arrows shot in the same
        // game tick and in the next one.
        CHARGE_WINDOW.put(player.m_20148_(), now + 1L);
        arrow.getPersistentData().m_128379_(TAG_VORTEX_CHARGE, true);
    }

    /**
     * Hit effects for charged arrows come from the tag in VortexBowItem.onCoreChargedHit, not from
     * this callback.
     */
    @Override
    protected void onArrowHit(Player owner, ItemStack stack, AbstractArrow arrow, Level level,
                              Vec3 pos, @Nullable LivingEntity living) { }
}

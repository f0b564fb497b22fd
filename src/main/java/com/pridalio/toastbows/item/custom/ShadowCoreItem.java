package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.AbundanceClone;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Turns a full-charge shot, when this core's cooldown is ready, into an AbundanceClone summoned
 * with the player's bow. The cooldown is kept under counterKey through CoreItem's consumeCooldown,
 * and the tooltip shows it with the same key and tick length.
 */
public class ShadowCoreItem extends CoreItem {
    public ShadowCoreItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    protected String counterKey() {
        return "shadowcore_last_trigger";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.shadow_core");
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.shadow_core.line2");
        addCooldownTooltip(tooltip, counterKey(), chargeTicks(), level);
    }

    private static int chargeTicks() {
        // Converts configured seconds into ticks at 20 per second, rounded: 7.5 seconds gives 150
        // ticks.
        return (int) Math.round(Config.SHADOWCORE_INTERVAL_SECONDS.get() * 20.0);
    }

    @Override
    protected void onArrowShot(Player player, ItemStack fired, AbstractArrow arrow) {
        // Require a full-charge shot to consume the cooldown
        if (!isFullChargeShot(player)) return;
        // The full-charge check comes first, so weaker shots never spend the cooldown.
        if (!consumeCooldown(player, counterKey(), chargeTicks())) return;
        // Spawn a shadow clone with the bow in use
        ItemStack source = player.m_21211_();
        // Uses the stack being drawn; if that is empty, the main-hand stack is used instead.
        if (source.m_41619_()) source = player.m_21205_(); // fallback to main hand
        int durationTicks = (int) Math.round(Config.SHADOWCORE_DURATION_SECONDS.get() * 20.0);
        // Negative arrow damage is clamped to 0 before scaling; arrow damage 6.0 with a multiplier
        // of 0.5 gives 3.0.
        float baseDamage = (float)(Math.max(0.0, arrow.m_36789_()) * Config.SHADOWCORE_DAMAGE_MULT.get());
        AbundanceClone.summon(player, source, durationTicks, baseDamage, (float)Math.max(0.0, Config.SHADOWCORE_DAMAGE_MULT.get().doubleValue()));
    }
}

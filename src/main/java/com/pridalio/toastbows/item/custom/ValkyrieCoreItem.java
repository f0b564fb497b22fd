/*
 * A core item whose shot counting lives in CoreItem and is stored under
 * valkyriecore_pending_shots, counting full-charge shots only. Once the configured interval of
 * shots is used up, it spawns thunder balls through ValkyrieBowItem.spawnThunderBalls with its own
 * ball count and damage.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ValkyrieCoreItem extends CoreItem {

    public ValkyrieCoreItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected String counterKey() {
        return "valkyriecore_pending_shots";
    }

    @Override
    protected boolean countFullChargeOnly() {
        return true;
    }

    /**
     * A configured value of zero or less is raised to 1, so the interval never drops below one
     * shot.
     */
    private static int shotsPerCharge() {
        return Math.max(1, Config.VALKYRIECORE_SHOTS_TO_CHARGE.get());
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.valkyriebow_core", fmt(shotsPerCharge()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.valkyriebow_core.line2",
                Config.VALKYRIECORE_BALL_COUNT.get(),
                fmt(Config.VALKYRIECORE_THUNDERBALL_DAMAGE.get()));
        addRemainingTooltip(tooltip, counterKey());
    }

    @Override
    protected void onArrowShot(Player player, ItemStack stack, AbstractArrow arrow) {
        // Thunder balls spawn only when consumeInterval returns true for this counter.
        if (!consumeInterval(player, counterKey(), shotsPerCharge())) return;
        // The ball count is raised to at least 1 and the damage to at least 0. spawnThunderBalls
        // still caps the count at VALKYRIE_MAX_THUNDERBALLS, so 8 requested with a maximum of 5
        // spawns 5.
        ValkyrieBowItem.spawnThunderBalls(player.m_9236_(), player, Math.max(1, Config.VALKYRIECORE_BALL_COUNT.get()),
                (float) Math.max(0.0, Config.VALKYRIECORE_THUNDERBALL_DAMAGE.get()));
    }
}

package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Tanima Core. After a configured number of fully charged shots, the next
 * arrow flies without gravity and is marked with {@link #TAG_STRAIGHT}.
 */
public class TanimaCoreItem extends CoreItem {

    /** Persistent-data flag set on arrows this core made fly straight. */
    public static final String TAG_STRAIGHT = "toasts_cold_straight";

    public TanimaCoreItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected String counterKey() {
        return "tanimacore_pending_shots";
    }

    /**
     * See CoreItem.
     * countFullChargeOnly: only fully drawn shots count towards the trigger.
     */
    @Override
    protected boolean countFullChargeOnly() {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.tanimabow_core",
                fmt(Config.TANIMACORE_SHOTS_TO_ARM.get()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.tanimabow_core.line2");
        addRemainingTooltip(tooltip, counterKey());
    }

    @Override
    protected void onArrowShot(net.minecraft.world.entity.player.Player player,
            ItemStack bow,
            net.minecraft.world.entity.projectile.AbstractArrow arrow) {
        // Config values below 1 are raised to 1, so there is always at least one shot to count
        // down.
        int need = Math.max(1, Config.TANIMACORE_SHOTS_TO_ARM.get());
        // Count down the pending shots; once none are left this shot flies
        // straight and the counter starts over.
        int remaining = hasCounter(player, counterKey())
                ? remainingUntilTrigger(player, counterKey()) : need;

        if (remaining > 0) {
            setCounter(player, counterKey(), remaining - 1);
            return;
        }

        // Gravity is turned off and the tag set together, so other code can tell which arrows this
        // core straightened. The counter then restarts from the full count.
        arrow.m_20242_(true);
        arrow.getPersistentData().m_128379_(TAG_STRAIGHT, true);
        setCounter(player, counterKey(), need);
    }
}

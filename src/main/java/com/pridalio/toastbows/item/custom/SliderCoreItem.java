/*
 * Gives a bow core that counts shots until charged, tags each arrow fired while charged, and when
 * a tagged arrow strikes a living target marks that target for tracking shots through
 * SliderBowItem, then resets the count. The same shot hook first binds arrows to an already marked
 * target while the shooter has tracking shots left, whatever the charge count is. The per-shooter
 * counter sits under counterKey and is also read on the client for the tooltip.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Slider Force Core – after enough shots it charges; the next charged arrow that hits marks its
 * target for a number of tracking shots.
 */
public class SliderCoreItem extends CoreItem {

    public static final String TAG_MARK_ARROW = "toasts_slider_mark_arrow";

    public SliderCoreItem(Item.Properties props) {
        super(props);
    }

    @Override protected String counterKey() { return "slidercore_charge_shots"; }

    /**
     * Clamped to at least 1, so a config of 0 or below still needs one shot.
     */
    private static int shotsToCharge() {
        return Math.max(1, Config.SLIDERCORE_SHOTS_TO_CHARGE.get());
    }

    @Override protected boolean countFullChargeOnly() { return true; }

    // ---- tooltip ----

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.sliderbow_core", fmt(shotsToCharge()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.sliderbow_core.line2",
                fmt(Config.SLIDERCORE_TRACKING_SHOTS.get()));
        addChargeTooltip(tooltip);
    }

    /** "X / N shots" live counter (client-side shadow), or "Charged" once full. */
    private void addChargeTooltip(List<Component> tooltip) {
        int need = shotsToCharge();
        // Null when no client-side value is known, and then no progress line is added.
        Integer count = clientCounter(counterKey());
        if (count == null) return;
        MutableComponent line = count >= need
                ? Component.m_237115_("tooltip.toasts_bows.sliderbow_core.charged")
                : Component.m_237110_("tooltip.toasts_bows.sliderbow_core.charging", count, need);
        tooltip.add(line.m_130940_(ChatFormatting.GRAY));
    }

    // ---- per-shot accounting ----

    @Override protected boolean oncePerShot() { return false; }

    @Override
    protected void onArrowShot(Player shooter, ItemStack bowStack, AbstractArrow arrow) {
        // Sliderbow "Tracking Shot" aim: bind the next N shots to a target. Handled before the
        // charge path.
        if (!arrow.getPersistentData().m_128471_("toasts_slider_tracking")
                && SliderBowItem.hasTrackingShots(shooter)) {
            // Only arrows not yet flagged as tracking reach this point. A negative id means no
            // target, so the stored tracking shots are left untouched.
            int targetId = SliderBowItem.getTargetEntityId(shooter);
            if (targetId >= 0) {
                arrow.getPersistentData().m_128379_("toasts_slider_tracking", true);
                arrow.getPersistentData().m_128405_("toasts_slider_target", targetId);
                // Bind the arrow to its target right away.
                SliderBowItem.registerTrackingArrow(arrow.m_20148_(), targetId);
                SliderBowItem.consumeShot(shooter);
            }
        }
        // The tracking bind above runs for every arrow, but volley duplicates return here so that
        // one shot moves the charge counter only once.
        if (isVolleyDuplicate(shooter)) return;
        int need = shotsToCharge();
        int count = remainingUntilTrigger(shooter, counterKey());
        // Once count reaches need it stops rising, and every later arrow is tagged until a tagged
        // arrow hits. Example from a counter of 0 with need 3: shots one to three raise it to 3,
        // and the fourth shot is tagged.
        if (count >= need) {
            // Charged: tag this arrow so its hit can be detected later.
            arrow.getPersistentData().m_128379_(TAG_MARK_ARROW, true);
        } else {
            setCounter(shooter, counterKey(), count + 1);
        }
    }

    // ---- on arrow hit ----

    @Override
    protected void onArrowHit(Player shooter, ItemStack bowStack, AbstractArrow arrow,
                              Level level, Vec3 impactPos, @Nullable LivingEntity target) {
        if (target == null) return;
        if (!arrow.getPersistentData().m_128471_(TAG_MARK_ARROW)) return;
        int need = shotsToCharge();
        // Checked again because several tagged arrows can be in flight. The first one to hit
        // resets the counter, so the later ones stop here.
        if (remainingUntilTrigger(shooter, counterKey()) < need) return;

        SliderBowItem.markTarget(shooter, target, Math.max(1, Config.SLIDERCORE_TRACKING_SHOTS.get()));
        setCounter(shooter, counterKey(), 0);
    }
}

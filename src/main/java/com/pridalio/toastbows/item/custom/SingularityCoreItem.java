package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.BowEffects;
import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.entity.SingularityEntity;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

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

/**
 * Singularity Core — while carried, a shot fired once the cooldown of
 * {@link com.pridalio.toastbows.Config#SINGULARITYCORE_INTERVAL_SECONDS} has
 * passed is tagged, and where that arrow lands a non-exploding pulling
 * singularity is spawned.
 */
public class SingularityCoreItem extends CoreItem {
    /**
     * Key in the arrow's persistent data. It must match between onArrowShot and onArrowHit.
     */
    public static final String TAG_SINGULARITY_ARROW = "toasts_singularity_core_arrow";

    public SingularityCoreItem(Item.Properties pProperties) {
        super(pProperties);
    }

    /** Name of the Singularity Core's cooldown counter. */
    @Override
    protected String counterKey() {
        // Both consumeCooldown and the tooltip read this same counter.
        return "singularitycore_last_trigger";
    }

    /** Cooldown in ticks, from the configured seconds (at least 0.05 s). */
    private static int chargeTicks() {
        // Example: 1.5 s gives 30 ticks. The 0.05 s floor keeps the result at least 1 tick, even
        // for zero or negative config.
        double sec = Math.max(0.05, Config.SINGULARITYCORE_INTERVAL_SECONDS.get());
        return (int) Math.round(sec * 20.0);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.singularity_core",
            fmt(Config.SINGULARITYCORE_INTERVAL_SECONDS.get()));
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.singularity_core.line2");
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.singularity_core.line3",
            fmt(Config.SINGULARITYCORE_PULL_SECONDS.get()),
            fmt(Config.SINGULARITYCORE_PULL_RADIUS.get()),
            fmt(Config.SINGULARITYCORE_PULL_SPEED.get()));
        addCooldownTooltip(tooltip, counterKey(), chargeTicks(), level);
    }

    /** Tag the arrow so its landing spawns a pulling singularity, if the cooldown allows. */
    @Override
    protected void onArrowShot(Player player, ItemStack bow,
                               AbstractArrow arrow) {
        // No tag when the cooldown has not elapsed, so only one shot per interval gets a
        // singularity.
        if (!consumeCooldown(player, counterKey(), chargeTicks())) return;
        arrow.getPersistentData().m_128379_(TAG_SINGULARITY_ARROW, true);
    }

    /** Drop a pulling singularity onto the floor below the struck point:
     *  never explodes, doesn't pull its owner. */
    @Override
    protected void onArrowHit(Player player, ItemStack bow,
                              AbstractArrow arrow,
                              Level level, Vec3 hitPos, @Nullable LivingEntity hitTarget) {
        // Untagged arrows, including those shot during cooldown, spawn nothing.
        if (!arrow.getPersistentData().m_128471_(TAG_SINGULARITY_ARROW)) return;
        SingularityEntity sing =
            ModEntities.SINGULARITY.get().m_20615_(level);
        // The entity may fail to be created; in that case the hit is ignored.
        if (sing == null) return;
        sing.m_146884_(BowEffects.findFloorBelow(level, hitPos));
        sing.setOwner(player);
        sing.setExplodeEnabled(false);
        sing.setPullOwner(false);
        // Same 0.05 s floor as the cooldown. For example, 3 s gives 60 ticks.
        sing.setLifetimeTicks((int) Math.round(Math.max(0.05,
            Config.SINGULARITYCORE_PULL_SECONDS.get()) * 20.0));
        // Example: 10 blocks/s becomes 0.5 per tick.
        sing.setPullSpeed(Config.SINGULARITYCORE_PULL_SPEED.get() / 20.0); // /s → /tick
        sing.setPullRadius(Config.SINGULARITYCORE_PULL_RADIUS.get());
        level.m_7967_(sing);
    }
}

/*
 * Gives a bow core that summons a configured number of snow projectiles at the impact point on
 * arrow hits that consumeInterval accepts. The hit target is passed along and may be null.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.SnowProjectile;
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
 * Snow Force Core — every {@link Config#SNOWCORE_HIT_INTERVAL} arrow hits summons
 * {@link Config#SNOWCORE_COUNT} snow projectiles at the hit.
 */
public class SnowCoreItem extends CoreItem {

    public SnowCoreItem(Item.Properties props) { super(props); }

    @Override protected String counterKey() { return "snowcore_pending_hits"; }

    // ---- tooltip ----

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        addCarriedTooltip(tooltip, "tooltip.toasts_bows.snowbow_core");
        // Reads the same counter key that onArrowHit advances.
        addRemainingTooltip(tooltip, counterKey());
    }

    // ---- on arrow hit ----

    @Override
    protected void onArrowHit(Player shooter, ItemStack bowStack, AbstractArrow arrow,
                              Level level, Vec3 impactPos, @Nullable LivingEntity target) {
        // consumeInterval keeps the per-shooter counter under counterKey, and hits it rejects
        // summon nothing.
        if (!consumeInterval(shooter, counterKey(), Config.SNOWCORE_HIT_INTERVAL.get())) return;

        // Config values are floored here: a negative count summons none, scale is at least 0.01
        // and damage at least 0.
        int count = Math.max(0, Config.SNOWCORE_COUNT.get());
        float scale = (float) Math.max(0.01, Config.SNOWCORE_SCALE.get());
        float damage = (float) Math.max(0, Config.SNOWCORE_DAMAGE.get());

        for (int i = 0; i < count; i++) {
            SnowProjectile.summon(level, shooter, target, impactPos, scale, damage);
        }
    }
}

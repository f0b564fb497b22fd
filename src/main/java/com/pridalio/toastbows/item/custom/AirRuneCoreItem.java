/*
 * Implements a carried core that counts fully charged shots per player under its own counter key.
 * Each time consumeInterval reports that the configured number of shots is reached, the next arrow
 * gets a persistent flag. When a flagged arrow lands, the hit handler spawns a lightning shock at
 * the hit position through ModEventHandlers.spawnLightningShock. The shock's damage can be scaled
 * by the shooter's ARROW_DAMAGE attribute. The tooltip shows the interval, the damage and the
 * duration, plus a remaining-count line for the same counter key.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.ModAttributes;
import com.pridalio.toastbows.event.ModEventHandlers;
import com.pridalio.toastbows.item.core.CoreItem;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Air rune core counters are carried by the player; every few fully charged shots the arrow
 * gets flagged so a lightning shock spawns where it hits.
 */
public class AirRuneCoreItem extends CoreItem
{
	/**
	 * The flag is set by onArrowShot and read back by onArrowHit, so both must use this same key.
	 */
	public static final String TAG_THUNDER_CLOUD = "toasts_airrune_core_cloud";

	public AirRuneCoreItem(Item.Properties properties)
	{
		super(properties);
	}

	@Override
	protected String counterKey()
	{
		// The tooltip's remaining line and the interval check both use this key, so it ties the
		// display to the actual count.
		return "airrunecore_pending_shots";
	}

	@Override
	protected boolean countFullChargeOnly()
	{
		return true;
	}

	/**
	 * Clamped so a configured value of zero or less becomes 1, which makes the core trigger on
	 * every counted shot instead of dividing by or comparing against nothing.
	 */
	private static int shotsPerCharge()
	{
		return Math.max(1, Config.AIRRUNECORE_SHOTS_TO_CHARGE.get());
	}

	@Override
	public void m_7373_(ItemStack stack, Level world, List<Component> list, TooltipFlag flag)
	{
		addCarriedTooltip(list, "tooltip.toasts_bows.airrunebow_core", fmt(shotsPerCharge()));
		// The duration value is divided by 20.0 before display, so a configured 60 shows as 3.
		addCarriedTooltip(list, "tooltip.toasts_bows.airrunebow_core.line2",
				fmt(Config.AIRRUNECORE_LIGHTNING_DAMAGE.get()),
				fmt(Config.AIRRUNECORE_LIGHTNING_DURATION.get() / 20.0));
		addRemainingTooltip(list, counterKey());
	}

	@Override
	protected void onArrowShot(Player player, ItemStack carriedCore, AbstractArrow arrow)
	{
		// Only when consumeInterval reports that the interval was reached is the arrow flagged;
		// every other shot just advances the counter.
		if(!consumeInterval(player, counterKey(), shotsPerCharge())) return;
		arrow.getPersistentData().m_128379_(TAG_THUNDER_CLOUD, true);
	}

	@Override
	protected void onArrowHit(Player player, ItemStack carriedCore, AbstractArrow arrow, Level level, Vec3 hitPos, @Nullable LivingEntity primaryHit)
	{
		if(!arrow.getPersistentData().m_128471_(TAG_THUNDER_CLOUD)) return;
		// Negative configured damage is clamped to 0. Example: 4.0 with an ARROW_DAMAGE attribute
		// value of 1.5 gives 6.0.
		float damage = (float) Math.max(0.0D, Config.AIRRUNECORE_LIGHTNING_DAMAGE.get());
		if(Config.AIRRUNECORE_DAMAGE_BY_ARROW.get()) {
			AttributeInstance attr = player.m_21051_(ModAttributes.ARROW_DAMAGE.get());
			// If the player has no ARROW_DAMAGE attribute instance, the unscaled damage is used.
			if(attr != null) damage *= (float) attr.m_22135_();
		}
		// The configured duration is raised to at least 1 before the shock is spawned.
		ModEventHandlers.spawnLightningShock(level, player, hitPos, damage, Math.max(1, Config.AIRRUNECORE_LIGHTNING_DURATION.get()));
	}
}

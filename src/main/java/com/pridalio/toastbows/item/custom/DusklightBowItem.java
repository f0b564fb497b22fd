/*
 * A bow that fires one arrow along the player's aim. It takes ammo from a loaded magic quiver
 * first and otherwise from the regular lookup. Damage is a config value plus a Power bonus,
 * multiplied by a config factor when the day time falls inside a configured window; such arrows
 * are tagged "toasts_dusklight". Creative or Infinity shots use no ammo and make the arrow
 * collectable only in creative.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DusklightBowItem extends ConfigurableBowItem {
    public DusklightBowItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.dusklight"));
    }

    @Override
    protected int getDrawDuration() {
        return Config.DUSKLIGHT_DRAW.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        // Quiver-first start check so the bow can fire from a loaded magic quiver.
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        var projectile = player.m_6298_(bow);
        // If the regular lookup returns an empty quiver, it does not count as an arrow.
        boolean hasArrow = !projectile.m_41619_() && !MagicQuiverItem.isEmptyQuiver(projectile);

        var ret = net.minecraftforge.event.ForgeEventFactory.onArrowNock(bow, level, player, hand, hasArrow || hasQuiver);
        // Any non-null result from the Forge nock event is returned as the outcome.
        if (ret != null) return ret;

        if (!player.m_150110_().f_35937_ && !hasArrow && !hasQuiver) {
            return InteractionResultHolder.m_19100_(bow);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    @Override
    public void m_5551_(ItemStack bow, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        boolean isCreative = player.m_150110_().f_35937_;
        boolean hasInfinity = net.minecraft.world.item.enchantment.EnchantmentHelper
                .m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44952_, bow) > 0;

        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack projectile;
        boolean quiverSource;
        if (!quiver.m_41619_()) {
            projectile = quiver;
            quiverSource = true;
        } else {
            projectile = player.m_6298_(bow);
            quiverSource = false;
            // an empty quiver stack counts as no ammo
            if (MagicQuiverItem.isEmptyQuiver(projectile)) {
                projectile = ItemStack.f_41583_;
            }
        }
        // Ticks the bow was held drawn: the full use duration minus the ticks that were left.
        int duration = this.m_8105_(bow) - timeLeft;
        boolean hasAmmo = !projectile.m_41619_() || isCreative || hasInfinity;

        // A negative result from the Forge loose event cancels the shot before any ammo is used.
        duration = net.minecraftforge.event.ForgeEventFactory.onArrowLoose(bow, level, player, duration, hasAmmo);
        if (duration < 0) return;
        if (!hasAmmo) return;
        // Creative or Infinity shots without ammo still need a non-empty stack for the creation
        // step below.
        if (projectile.m_41619_()) {
            projectile = new ItemStack(Items.f_42412_);
        }

        float pullProgress = powerForCharge(duration);
        // Below 0.1 the method returns without sound, ammo use or wear.
        if (pullProgress < 0.1F) return;

        if (!level.f_46443_) {
            AbstractArrow arrow;
            if (quiverSource) {
                // quiverSource is true only for the stack from findLoadedQuiver, and this cast
                // relies on that stack's item being a MagicQuiverItem.
                arrow = ((MagicQuiverItem) projectile.m_41720_()).createArrow(level, projectile, player);
            } else {
                AbstractArrow respected = tryCreateRespectedArrow(level, projectile, player);
                if (respected != null) {
                    arrow = respected;
                } else {
                    Arrow plainArrow = new Arrow(level, player);
                    // Data is copied onto the plain arrow only from arrow items other than
                    // Items.f_42412_.
                    if (projectile.m_41720_() instanceof ArrowItem && projectile.m_41720_() != Items.f_42412_) {
                        plainArrow.m_36878_(projectile);
                    }
                    arrow = plainArrow;
                }
            }
            // Aimed from the player's two rotation values with speed pullProgress * 3, so a pull
            // of 1.0 gives 3.0.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, pullProgress * 3.0F, 1.0F);

            // base damage from config
            double baseDamage = Config.DUSKLIGHT_DAMAGE.get();

            // power enchant
            int powerLevel = net.minecraft.world.item.enchantment.EnchantmentHelper
                    .m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44988_, bow);
            if (powerLevel > 0) {
                baseDamage += powerLevel * 0.5 + 0.5;
            }

            boolean inTimeWindow = isBetweenNoonAndNight(level);

            if (inTimeWindow) {
                // The multiplier applies after the Power bonus. Example: base 2.0 and Power II
                // give 3.5, and a factor of 1.5 makes 5.25.
                baseDamage *= Config.DUSKLIGHT_DAMAGE_MULTIPLIER.get();
                arrow.getPersistentData().m_128379_("toasts_dusklight", true);
            }

            // Set once, after every adjustment.
            arrow.m_36781_(baseDamage);

            // ── punch knockback ──────────────────────────────────────────
            int punchLevel = net.minecraft.world.item.enchantment.EnchantmentHelper
                    .m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44989_, bow);
            if (punchLevel > 0) {
                arrow.m_36735_(punchLevel);
            }

            // ── flame ────────────────────────────────────────────────────
            int flameLevel = net.minecraft.world.item.enchantment.EnchantmentHelper
                    .m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44990_, bow);
            if (flameLevel > 0) {
                arrow.m_20254_(100);
            }

            arrow.m_5602_(player);

            // Otherwise the arrow keeps the pickup rule it was built with.
            if (isCreative || hasInfinity) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }

            level.m_7967_(arrow);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + pullProgress * 0.5F);

        // One ammo item per shot; the quiver handles its own decrement.
        if (!isCreative && !hasInfinity) {
            if (quiverSource) {
                MagicQuiverItem.consumeQuiver(player, projectile);
            } else {
                projectile.m_41774_(1);
                if (projectile.m_41619_()) {
                    player.m_150109_().m_36057_(projectile);
                }
            }
        }

        bow.m_41622_(1, player, (p) ->
                p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    private boolean isBetweenNoonAndNight(Level level) {
        // The modulo gives the tick within the current day. Example: 30000 becomes 6000, which is
        // inside a 6000 to 12000 window because start is inclusive and end is exclusive.
        long dayTime = level.m_46468_() % 24000L;
        int timeStart = Config.DUSKLIGHT_TIME_START.get();
        int timeEnd = Config.DUSKLIGHT_TIME_END.get();
        // The window never wraps past the end of a day; if start is not below end, this is never
        // true.
        return dayTime >= timeStart && dayTime < timeEnd;
    }
}

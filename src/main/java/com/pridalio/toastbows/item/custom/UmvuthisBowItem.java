/*
 * Bow whose draw time and arrow damage switch to boosted config values while UmvuthisTracker
 * reports all six mask types present for the player. The nock handler lets drawing start when
 * there is a loaded magic quiver, a usable projectile, or the creative ability flag. The release
 * handler turns held ticks into power through powerForCharge, builds the arrow from the quiver or
 * the ammo stack, and sets damage, enchantment effects and a full-power tag. It then spends ammo
 * and durability. The boost is rechecked on every draw and release, so a tracker change applies to
 * the next shot.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.UmvuthisTracker;

import java.util.List;

import net.minecraft.ChatFormatting;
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

public class UmvuthisBowItem extends ConfigurableBowItem {

    public UmvuthisBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.umvuthisbow")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.umvuthisbow.sub")
                .m_130940_(ChatFormatting.AQUA));
    }

    @Override
    protected int getDrawDuration() {
        return Config.UMVUTHIS_DRAW.get();
    }

    /**
     * The player and its level must both be non-null before the tracker is asked; otherwise the
     * normal configured draw is returned.
     */
    public int getActiveDraw(Player player) {
        if (player != null && player.m_9236_() != null
                && UmvuthisTracker.allSixPresent(player.m_20148_(), player.m_9236_())) {
            // all six mask types present: use the boosted draw time
            return Config.UMVUTHIS_BOOSTED_DRAW.get();
        }
        return Config.UMVUTHIS_DRAW.get();
    }

    @Override
    public int getDrawDurationTicks(LivingEntity user) {
        if (user instanceof Player player) {
            return getActiveDraw(player);
        }
        // Non-player users get the parent's duration, not this bow's configured one.
        return super.getDrawDurationTicks(user);
    }

    @Override
    protected float powerForCharge(int charge) {
        // With no player there is no boost check, so the plain UMVUTHIS_DRAW value scales the
        // charge.
        return powerForCharge(charge, null);
    }

    private float powerForCharge(int charge, Player player) {
        int draw = (player != null && player.m_9236_() != null
                && UmvuthisTracker.allSixPresent(player.m_20148_(), player.m_9236_()))
                ? Config.UMVUTHIS_BOOSTED_DRAW.get() : Config.UMVUTHIS_DRAW.get();
        // Math.max(1, draw) keeps a zero or negative configured draw from dividing by zero or
        // flipping the sign; such a draw counts as one tick.
        float f = (float) charge / Math.max(1, draw);
        // Eases the ratio into power: with draw 20 and charge 10, f is 0.5 and becomes (0.25 + 1)
        // / 3 ≈ 0.417, while charge 20 gives exactly 1.
        f = (f * f + f * 2.0F) / 3.0F;
        // Holding past the draw time pushes f above 1, so it is capped at full power.
        return Math.min(f, 1.0F);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack projectile = player.m_6298_(bow);
        // A projectile that is itself an empty magic quiver does not count as an arrow.
        boolean hasArrow = !projectile.m_41619_() && !MagicQuiverItem.isEmptyQuiver(projectile);
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(bow, level, player, hand, hasArrow || hasQuiver);
        // A non-null result from the nock event decides the outcome and skips the checks below.
        if (ret != null) return ret;
        // The f_35937_ ability flag, read as isCreative in the release handler, lets drawing start
        // with no ammo at all.
        if (player.m_150110_().f_35937_ || hasArrow || hasQuiver) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(bow);
        }
        return InteractionResultHolder.m_19100_(bow);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player) {
            boolean isCreative = player.m_150110_().f_35937_;
            boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
            ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
            ItemStack ammo;
            boolean isQuiver;
            // A loaded quiver is preferred over any ammo stack in the inventory.
            if (!quiver.m_41619_()) {
                ammo = quiver;
                isQuiver = true;
            } else {
                ammo = player.m_6298_(stack);
                isQuiver = false;
                if (MagicQuiverItem.isEmptyQuiver(ammo)) ammo = ItemStack.f_41583_;
            }

            // Held ticks are the use duration minus the ticks left; the loose event may change
            // this count, and a negative result cancels the shot.
            int charge = this.m_8105_(stack) - timeLeft;
            boolean hasAmmo = !ammo.m_41619_() || isCreative || hasInfinity;
            charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, hasAmmo);
            if (charge < 0) return;
            // Returning here, or at the power check, skips the sound, ammo use, durability and
            // stat entirely.
            if (!hasAmmo) return;
            // Creative or Infinity shots with nothing to fire use a fresh one-item stack of
            // Items.f_42412_, so the code below always has an item.
            if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);

            float power = powerForCharge(charge, player);
            // With draw 20, 2 held ticks give about 0.07 power and 3 give about 0.108, so at least
            // 3 ticks are needed to fire.
            if (power < 0.1F) return;
            // The arrow is built and spawned only when f_46443_ is false; the sound, ammo use,
            // durability and stat below run either way.
            if (!level.f_46443_) {
                AbstractArrow arrow;
                if (isQuiver) {
                    arrow = ((MagicQuiverItem) ammo.m_41720_()).createArrow(level, ammo, player);
                } else {
                    arrow = tryCreateRespectedArrow(level, ammo, player);
                    // If tryCreateRespectedArrow yields nothing, a plain Arrow is fired.
                    if (arrow == null) arrow = new Arrow(level, player);
                }

                // Speed is power times 3, so a full draw launches at 3.0.
                arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);

                double baseDamage = UmvuthisTracker.allSixPresent(player.m_20148_(), level)
                        ? Config.UMVUTHIS_BOOSTED_DAMAGE.get() : Config.UMVUTHIS_DAMAGE.get();
                // Config damage replaces the arrow's own base damage before the enchantment bonus
                // is added on top.
                arrow.m_36781_(baseDamage);

                int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
                // Adds level * 0.5 + 0.5: level 3 over a base of 2.0 gives 4.0.
                if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);

                int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
                if (punchLevel > 0) arrow.m_36735_(punchLevel);

                if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0)
                    arrow.m_20254_(100);

                arrow.m_5602_(player);

                if (isCreative || hasInfinity) {
                    // Creative and Infinity arrows are marked CREATIVE_ONLY, matching the
                    // consumption that is skipped for them below.
                    arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                }

                // Only a full-power shot, which needs charge at least equal to the draw, is tagged
                // toasts_umvuthis with the shooter's UUID as a string.
                if (power >= 1.0F) {
                    arrow.getPersistentData().m_128379_("toasts_umvuthis", true);
                    arrow.getPersistentData().m_128359_("toasts_umvuthis_owner", player.m_20148_().toString());
                }

                level.m_7967_(arrow);
            }

            // Pitch is a random term plus power * 0.5, so for the same roll a full shot sounds
            // half a unit higher than a zero-power one.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                    1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

            if (!isCreative && !hasInfinity) {
                if (isQuiver) {
                    MagicQuiverItem.consumeQuiver(player, ammo);
                } else {
                    ammo.m_41774_(1);
                    // A stack emptied by the shot is removed from the inventory.
                    if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
                }
            }

            // Costs one point of durability per shot; the callback runs if the bow breaks.
            stack.m_41622_(1, player, (user) -> user.m_21190_(player.m_7655_()));
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        }
    }
}

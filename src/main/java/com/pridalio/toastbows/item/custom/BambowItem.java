/*
 * Bow item that fires one arrow per release, with draw time and base damage read from Config. On
 * use it starts drawing only when a loaded Magic Quiver or non-empty regular ammo is found, or the
 * ability flag in hasCreativeInstant is set. On release it takes ammo from a loaded quiver first,
 * then from the player's regular projectile stack, turns the elapsed draw into power through
 * powerForCharge, and spawns the arrow only when f_46443_ is false. The sound, ammo use, bow wear
 * and use stat follow every shot that passes the charge checks.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Bambow — shoots regular arrows (or arrows from a loaded Magic Quiver) with a
 * configurable draw time and base damage.
 *
 * <p>Power, Punch and Flame still apply to the fired arrow.</p>
 */
public class BambowItem extends ConfigurableBowItem {

    public BambowItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.bambow"));
    }

    @Override
    protected int getDrawDuration() {
        // Read on every call, so a changed config value applies to the next draw.
        return Config.BAMBOW_DRAW.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack normalAmmo = player.m_6298_(bow);
        // An empty Magic Quiver returned as regular ammo does not count, so it cannot start a draw
        // by itself.
        boolean hasNormal = !normalAmmo.m_41619_() && !MagicQuiverItem.isEmptyQuiver(normalAmmo);

        // The Forge nock event may override the outcome; a non-null holder ends the method before
        // any draw starts.
        InteractionResultHolder<ItemStack> ret =
                ForgeEventFactory.onArrowNock(bow, level, player, hand, hasNormal || hasQuiver);
        if (ret != null) return ret;
        // Only the else branch calls m_6672_, so without the flag and with no ammo source the bow
        // is never drawn.
        if (!player.m_150110_().f_35937_ && !hasNormal && !hasQuiver) {
            return InteractionResultHolder.m_19100_(bow);
        } else {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(bow);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        if (!(shooter instanceof Player player)) return;

        boolean hasCreativeInstant = player.m_150110_().f_35937_;
        boolean hasPlayerInfinity  = EnchantmentHelper
                .m_44843_(Enchantments.f_44952_, stack) > 0;

        // Priority chain: loaded quiver > regular ammo > empty
        ItemStack quiverStack  = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack normalAmmo;
        boolean usingQuiver;
        // A loaded quiver is chosen even when regular arrows are also carried.
        if (!quiverStack.m_41619_()) {
            normalAmmo  = quiverStack;
            usingQuiver = true;
        } else {
            normalAmmo  = player.m_6298_(stack);
            usingQuiver = false;
            if (MagicQuiverItem.isEmptyQuiver(normalAmmo)) normalAmmo = ItemStack.f_41583_;
        }

        // Elapsed draw time is the use duration minus the ticks left: a duration of 100 with
        // timeLeft 80 gives 20.
        int rawCharge = this.m_8105_(stack) - timeLeft;
        boolean hasAnyAmmo = !normalAmmo.m_41619_() || hasCreativeInstant || hasPlayerInfinity;
        // The loose event may change the charge or cancel with a negative value, which ends the
        // release before anything is fired or used.
        rawCharge = ForgeEventFactory.onArrowLoose(stack, level, player, rawCharge, hasAnyAmmo);
        if (rawCharge < 0) return;
        if (!hasAnyAmmo) return;
        // Reaching here with no ammo means hasCreativeInstant or hasPlayerInfinity is set, so this
        // fresh stack is never shrunk by the consumption step below.
        if (normalAmmo.m_41619_()) normalAmmo = new ItemStack(Items.f_42412_);

        float power = powerForCharge(rawCharge);
        // Very short draws fire nothing and spend no ammo or durability.
        if (power < 0.1F) return;

        // Only entity creation is gated here; the sound, ammo use and wear below run whatever
        // f_46443_ is.
        if (!level.f_46443_) {
            AbstractArrow arrow;
            if (usingQuiver) {
                arrow = ((MagicQuiverItem) normalAmmo.m_41720_()).createArrow(level, normalAmmo, player);
            } else {
                arrow = tryCreateRespectedArrow(level, normalAmmo, player);
                // A plain Arrow is used when tryCreateRespectedArrow returns null.
                if (arrow == null) arrow = new Arrow(level, player);
            }
            // Launch speed is power × 3, so a power of 1.0 gives 3.0.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            // The configured damage overwrites whatever the created arrow set, so quiver and
            // special arrows share this bow's base damage.
            arrow.m_36781_(Config.BAMBOW_DAMAGE.get());
            int powerLevel = EnchantmentHelper
                    .m_44843_(Enchantments.f_44988_, stack);
            // Bonus added on top of the config value: powerLevel 3 adds 3 × 0.5 + 0.5 = 2.0.
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            int punchLevel = EnchantmentHelper
                    .m_44843_(Enchantments.f_44989_, stack);
            if (punchLevel > 0) arrow.m_36735_(punchLevel);
            if (EnchantmentHelper
                    .m_44843_(Enchantments.f_44990_, stack) > 0)
                arrow.m_20254_(100);
            arrow.m_5602_(player);
            // Shots that spend no ammo get CREATIVE_ONLY pickup, so the arrow cannot be collected
            // as an extra item.
            if (hasCreativeInstant || hasPlayerInfinity)
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.m_7967_(arrow);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS,
                1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

        if (!hasCreativeInstant && !hasPlayerInfinity) {
            if (usingQuiver) {
                // Quiver ammo is spent through consumeQuiver rather than by shrinking the quiver
                // stack.
                MagicQuiverItem.consumeQuiver(player, normalAmmo);
            } else {
                normalAmmo.m_41774_(1);
                if (normalAmmo.m_41619_())
                    player.m_150109_().m_36057_(normalAmmo); // drop the emptied stack from the inventory
            }
        }

        // Wears the bow by one for every shot that gets this far, whichever ammo path was taken.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
}

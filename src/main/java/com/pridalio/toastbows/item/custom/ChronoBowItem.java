/*
 * Bow that turns most ammo into ChronoArrow entities. Drawing needs a loaded magic quiver, usable
 * ammo from m_6298_, or the f_35937_ ability. On release a loaded quiver is preferred and picks
 * its own arrow entity, and the four special arrow items listed in the release method keep their
 * own entities. Ammo is then consumed unless infinite, and the bow loses one durability.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.ChronoArrow;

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
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * A bow that fires ChronoArrows.
 * Damage and draw duration are both configurable.
 */
public class ChronoBowItem extends ConfigurableBowItem {

    public ChronoBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack pStack, Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("tooltip.toasts_bows.chrono"));
    }

    @Override
    protected int getDrawDuration() {
        return Config.CHRONO_DRAW.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pHand) {
        ItemStack stack = pPlayer.m_21120_(pHand);

        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(pPlayer).m_41619_();
        ItemStack vanillaAmmo = pPlayer.m_6298_(stack);
        boolean hasVanillaAmmo = !vanillaAmmo.m_41619_() && !MagicQuiverItem.isEmptyQuiver(vanillaAmmo);

        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(stack, pLevel, pPlayer, pHand, hasVanillaAmmo || hasQuiver);
        if (ret != null) return ret;

        // hasInfinity is not checked here, so Infinity without any ammo still fails the draw.
        if (!pPlayer.m_150110_().f_35937_ && !hasVanillaAmmo && !hasQuiver) {
            return InteractionResultHolder.m_19100_(stack);
        }

        pPlayer.m_6672_(pHand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack pStack, Level pLevel, LivingEntity pLivingEntity, int pTimeLeft) {
        if (!(pLivingEntity instanceof Player player)) return;

        boolean infiniteMaterials = player.m_150110_().f_35937_;
        boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, pStack) > 0;

        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack arrowStack;
        boolean usingQuiver;

        if (!quiver.m_41619_()) {
            arrowStack = quiver;
            usingQuiver = true;
        } else {
            arrowStack = player.m_6298_(pStack);
            usingQuiver = false;
            // An empty quiver returned by m_6298_ becomes the empty stack, so it counts as no
            // ammo.
            if (MagicQuiverItem.isEmptyQuiver(arrowStack)) arrowStack = ItemStack.f_41583_;
        }

        int useDuration = this.m_8105_(pStack) - pTimeLeft;

        boolean hasAmmo = !arrowStack.m_41619_() || infiniteMaterials || hasInfinity;
        useDuration = ForgeEventFactory.onArrowLoose(pStack, pLevel, player, useDuration, hasAmmo);
        // A negative charge from the loose event cancels the shot before anything is spent.
        if (useDuration < 0) return;
        if (!hasAmmo) return;

        // Only reached when infiniteMaterials or hasInfinity holds. This substitute is never
        // shrunk below, and it ends up as a ChronoArrow with no copied stack.
        if (arrowStack.m_41619_()) arrowStack = new ItemStack(Items.f_42412_);

        float velocity = powerForCharge(useDuration);
        // With a draw duration of 20, a 3-tick draw gives 0.1075 and fires, while 2 ticks give
        // 0.07 and do nothing.
        if (velocity < 0.1f) return;

        if (!pLevel.f_46443_) {
            AbstractArrow arrow;
            if (usingQuiver) {
                MagicQuiverItem quiverItem = (MagicQuiverItem) arrowStack.m_41720_();
                arrow = quiverItem.createArrow(pLevel, arrowStack, player);
            } else {
                // The mod's special arrows keep their own entity; everything else becomes a ChronoArrow
                boolean isSpecialArrow = arrowStack.m_41720_() instanceof DiamondArrowItem
                        || arrowStack.m_41720_() instanceof WaterArrowItem
                        || arrowStack.m_41720_() instanceof EchoArrowItem
                        || arrowStack.m_41720_() instanceof MeltyArrowItem;
                // Non-special items skip tryCreateRespectedArrow. So even a BrokenArrowItem, which
                // that method would map to a BrokenArrow, becomes a ChronoArrow here.
                arrow = isSpecialArrow ? tryCreateRespectedArrow(pLevel, arrowStack, player) : null;
                if (arrow == null) {
                    ChronoArrow chronoArrow = new ChronoArrow(pLevel, player);
                    // Stacks of other ArrowItem types, such as a BrokenArrowItem stack, are copied
                    // onto the ChronoArrow with m_36878_. The plain Items.f_42412_ stack and
                    // non-ArrowItem ammo are not copied.
                    if (arrowStack.m_41720_() instanceof ArrowItem
                            && arrowStack.m_41720_() != Items.f_42412_) {
                        chronoArrow.m_36878_(arrowStack);
                    }
                    arrow = chronoArrow;
                }
            }

            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, velocity * 3.0F, 1.0F);
            // Damage is fixed and does not scale with charge; only speed does, at three times
            // velocity.
            arrow.m_36781_(Config.CHRONO_DAMAGE.get());

            int power = EnchantmentHelper.m_44843_(Enchantments.f_44988_, pStack);
            // With a config value of 4 and power 3, this gives 4 + 1.5 + 0.5 = 6.0; at power 0
            // nothing is added.
            if (power > 0) arrow.m_36781_(arrow.m_36789_() + power * 0.5 + 0.5);
            int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, pStack);
            if (punch > 0) arrow.m_36735_(punch);
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, pStack) > 0) {
                arrow.m_20254_(100);
            }

            arrow.m_5602_(player);
            // Infinite shots cannot be picked up by survival players, matching the ammo that is
            // not consumed below.
            if (infiniteMaterials || hasInfinity) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            pLevel.m_7967_(arrow);
        }

        pLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                1.0F / (pLevel.m_213780_().m_188501_() * 0.4F + 1.2F) + velocity * 0.5F);

        // Infinity skips consumption for every ammo kind, quiver shots included.
        if (!infiniteMaterials && !hasInfinity) {
            if (usingQuiver) {
                MagicQuiverItem.consumeQuiver(player, arrowStack);
            } else {
                arrowStack.m_41774_(1);
                if (arrowStack.m_41619_()) player.m_150109_().m_36057_(arrowStack);
            }
        }

        // Costs one durability per shot; the callback runs on break with the player's m_7655_
        // hand.
        pStack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
}

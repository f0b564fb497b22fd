/*
 * Defines a bow whose use step checks for ammo or a loaded magic quiver and whose release step
 * builds, aims, boosts and spawns an arrow, plays a sound, then spends ammo and durability. Arrows
 * come from the loaded quiver first, otherwise from tryCreateRespectedArrow, and failing that a
 * new SingularityArrow is made. Draw time and base damage are read from Config on every call, so
 * config changes apply to the next shot.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.SingularityArrow;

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
 * Singularity Bow — fires a {@link SingularityArrow} when the ammo doesn't
 * supply its own arrow, with base damage from {@link Config#SINGULARITY_DAMAGE}.
 */
public class SingularityBowItem extends ConfigurableBowItem {

    public SingularityBowItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level,
                          List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(
            "tooltip.toasts_bows.singularity"));
    }

    @Override
    protected int getDrawDuration() {
        // Feeds the inherited draw logic, so the configured value sets how long this bow takes to
        // reach full charge.
        return Config.SINGULARITY_DRAW.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer,
                                                       InteractionHand pHand) {
        ItemStack itemstack = pPlayer.m_21120_(pHand);
        // A loaded quiver counts as ammo even when the ammo lookup below finds nothing.
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(pPlayer).m_41619_();
        ItemStack ammo = pPlayer.m_6298_(itemstack);
        // An empty quiver returned as ammo is treated the same as no ammo.
        boolean hasProjectile = !ammo.m_41619_() && !MagicQuiverItem.isEmptyQuiver(ammo);
        var ret = ForgeEventFactory.onArrowNock(itemstack, pLevel, pPlayer, pHand,
            hasProjectile || hasQuiver);
        // A non-null result from the Forge nock event overrides everything below.
        if (ret != null) return ret;
        // Without creative mode, ammo or a loaded quiver, use is refused and no draw starts.
        if (!pPlayer.m_150110_().f_35937_ && !hasProjectile && !hasQuiver) {
            return InteractionResultHolder.m_19100_(itemstack);
        }
        pPlayer.m_6672_(pHand);
        return InteractionResultHolder.m_19096_(itemstack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level,
                          LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;
        boolean creative = player.m_150110_().f_35937_;
        boolean infinite = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        ItemStack quiverStack = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack ammo;
        boolean fromQuiver;
        if (!quiverStack.m_41619_()) {
            ammo = quiverStack;
            fromQuiver = true;
        } else {
            ammo = player.m_6298_(stack);
            fromQuiver = false;
            // An empty quiver is swapped for the empty stack, so it can't be fired or shrunk
            // below.
            if (MagicQuiverItem.isEmptyQuiver(ammo)) ammo = ItemStack.f_41583_;
        }
        // Charge is the number of ticks held: full use duration minus the ticks left.
        int charge = this.m_8105_(stack) - timeLeft;
        boolean hasAmmo = !ammo.m_41619_() || creative || infinite;
        charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, hasAmmo);
        // The Forge loose event may change the charge; a negative value cancels the shot.
        if (charge < 0 || !hasAmmo) return;
        // Creative or infinite shots with no ammo get a default arrow stack, so the code below
        // always has a real item.
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        float power = powerForCharge(charge);
        // Very short draws fire nothing and use no ammo.
        if (power < 0.1F) return;
        // The arrow is built and spawned only when this level flag is false, while the sound below
        // plays either way.
        if (!level.f_46443_) {
            AbstractArrow arrow;
            if (fromQuiver) {
                arrow = ((MagicQuiverItem) ammo.m_41720_()).createArrow(level, ammo, player);
            } else {
                arrow = tryCreateRespectedArrow(level, ammo, player);
                if (arrow == null) {
                    SingularityArrow sa = new SingularityArrow(level, player);
                    // The default arrow item is left out here, so only other arrow items are
                    // passed to the new SingularityArrow.
                    if (ammo.m_41720_() instanceof ArrowItem
                        && ammo.m_41720_() != Items.f_42412_) {
                        sa.m_36878_(ammo);
                    }
                    arrow = sa;
                }
            }
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(),
                0.0F, power * 3.0F, 1.0F);
            // Replaces any base damage the arrow came with, including quiver and respected arrows.
            arrow.m_36781_(Config.SINGULARITY_DAMAGE.get());
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            // Adds level × 0.5 + 0.5 on top of the configured damage, e.g. level 3 adds 2.0.
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5 + 0.5);
            int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punch > 0) arrow.m_36735_(punch);
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) arrow.m_20254_(100);
            arrow.m_5602_(player);
            if (creative || infinite) {
                // Free shots can only be picked up under creative rules, so they can't be
                // collected as extra ammo.
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }
            level.m_7967_(arrow);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
            1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        if (!creative && !infinite) {
            if (fromQuiver) {
                MagicQuiverItem.consumeQuiver(player, ammo);
            } else {
                ammo.m_41774_(1);
                // A stack emptied by this shot is removed from the inventory.
                if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
            }
        }
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
}

/*
 * Implements a bow that fires one arrow per release, using the same ammo rules as the snow bow. A
 * loaded magic quiver is used first and ordinary inventory ammo otherwise, and no ammo is needed
 * under the ability flag or the enchantment read as hasInfinity. Arrow speed scales with draw
 * progress, base damage and draw length come from Config, and Forge nock and loose events can
 * cancel or alter both the draw and the release. isDamageable returns false for every stack.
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

public class SoulGreatBowItem extends ConfigurableBowItem {

    public SoulGreatBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.soulgreatbow"));
    }

    @Override
    protected int getDrawDuration() {
        return Config.SOULGREAT_DRAW.get();
    }

    // Infinite durability — never breaks.
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean hasMagicQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack findStack = player.m_6298_(stack);
        boolean hasVanillaAmmo = !findStack.m_41619_() && !MagicQuiverItem.isEmptyQuiver(findStack);
        InteractionResultHolder<ItemStack> resultHolder =
                ForgeEventFactory.onArrowNock(stack, level, player, hand, hasVanillaAmmo || hasMagicQuiver);
        // A non-null nock event result is returned as is. Without ammo and without the ability
        // flag the draw is refused; otherwise the hand starts being used.
        if (resultHolder != null) return resultHolder;
        if (!player.m_150110_().f_35937_ && !hasVanillaAmmo && !hasMagicQuiver) {
            return InteractionResultHolder.m_19100_(stack);
        } else {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeCharged) {
        if (!(livingEntity instanceof Player player)) return;
        boolean noAmmoNeeded = player.m_150110_().f_35937_;
        boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;

        // Priority: magic quiver first, else standard vanilla arrow/mod-arrow selection.
        ItemStack magicQuiver = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack ammoStack;
        boolean isQuiverSource = false;
        if (!magicQuiver.m_41619_()) {
            ammoStack = magicQuiver;
            isQuiverSource = true;
        } else {
            ammoStack = player.m_6298_(stack);
            // An empty quiver found as ordinary ammo counts as no ammo, so the shot fails unless
            // ammo is free.
            if (MagicQuiverItem.isEmptyQuiver(ammoStack)) ammoStack = ItemStack.f_41583_;
        }

        int timeUsed = this.m_8105_(stack) - timeCharged;
        boolean hasAmmo = !ammoStack.m_41619_() || noAmmoNeeded || hasInfinity;
        timeUsed = ForgeEventFactory.onArrowLoose(stack, level, player, timeUsed, hasAmmo);
        // The loose event may change the draw time, and a negative value cancels before anything
        // is spent.
        if (timeUsed < 0 || !hasAmmo) return;
        if (ammoStack.m_41619_()) ammoStack = new ItemStack(Items.f_42412_);

        float drawProgress = powerForCharge(timeUsed);
        // Draws under 0.1 progress return before the arrow, the sound and the consumption, so
        // nothing is spent.
        if (drawProgress < 0.1F) return;

        // ---- STANDARD SHOT: one arrow ----
        if (!level.f_46443_) {
            AbstractArrow arrow;
            if (isQuiverSource) {
                arrow = ((MagicQuiverItem) ammoStack.m_41720_()).createArrow(level, ammoStack, player);
            } else {
                arrow = tryCreateRespectedArrow(level, ammoStack, player);
                if (arrow == null) arrow = new Arrow(level, player);
            }
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, drawProgress * 3.0F, 1.0F);
            // Config damage overrides the arrow's base damage, and each level read as powerLevel
            // adds 0.5 plus a flat 0.5. So 3.0 with level 1 becomes 4.0.
            arrow.m_36781_(Config.SOULGREAT_DAMAGE.get());

            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punchLevel > 0) arrow.m_36735_(punchLevel);
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
                arrow.m_20254_(100);
            }
            arrow.m_5602_(player);

            // Free shots give arrows that can only be picked up in creative mode, so no ammo is
            // gained from them.
            if (noAmmoNeeded || hasInfinity) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.m_7967_(arrow);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS,
                1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + drawProgress * 0.5F);

        // Ammo is spent only when the shot was not free. Quiver ammo goes through consumeQuiver,
        // while ordinary ammo loses one item and an emptied stack is removed.
        if (!noAmmoNeeded && !hasInfinity) {
            if (isQuiverSource) {
                MagicQuiverItem.consumeQuiver(player, ammoStack);
            } else {
                ammoStack.m_41774_(1);
                if (ammoStack.m_41619_()) player.m_150109_().m_36057_(ammoStack);
            }
        }

        // The durability call is still made even though isDamageable returns false.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

}

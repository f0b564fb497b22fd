// Stand-in for net.minecraft.world.item.BowItem: vanilla's bow (draw, power curve, Forge's nock/loose events, arrow from ammo).
package net.minecraft.world.item;

import java.util.function.Predicate;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Starts drawing when there is ammo or the player is in creative, then on release turns the draw
 * time into power and shoots the ammo the way vanilla does; unlike vanilla, getUseAnimation is not
 * overridden, so the bow reports Item's NONE rather than BOW.
 */
public class BowItem extends ProjectileWeaponItem {
    public BowItem(Item.Properties properties) { super(properties); }

    /** getPowerForTime(charge ticks): f = t/20, (f² + 2f)/3, at most 1 */
    public static float m_40661_(int charge) {
        float f = charge / 20.0F;
        f = (f * f + f * 2.0F) / 3.0F;
        return f > 1.0F ? 1.0F : f;
    }

    /** use: posts ArrowNockEvent; starts drawing when there is ammo (or in creative) */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        boolean hasAmmo = !player.m_6298_(bow).m_41619_();
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(bow, level, player, hand, hasAmmo);
        if (ret != null) return ret;
        if (!player.m_150110_().f_35937_ && !hasAmmo) return InteractionResultHolder.m_19100_(bow);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    /** releaseUsing: vanilla's shot — ArrowLooseEvent, power from the draw time, Power/Punch/Flame, ammo and durability use */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity user, int timeLeft) {
        if (!(user instanceof Player player)) return;
        boolean infinite = player.m_150110_().f_35937_ || EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;
        ItemStack ammo = player.m_6298_(stack);
        int charge = ForgeEventFactory.onArrowLoose(stack, level, player, m_8105_(stack) - timeLeft, !ammo.m_41619_() || infinite);
        if (charge < 0) return;
        if (ammo.m_41619_() && !infinite) return;
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        float power = m_40661_(charge);
        if (power < 0.1D) return;
        boolean noPickup = player.m_150110_().f_35937_
                || ammo.m_41720_() instanceof ArrowItem a && a.isInfinite(ammo, stack, player);
        if (!level.f_46443_) {
            ArrowItem arrowItem = (ArrowItem) (ammo.m_41720_() instanceof ArrowItem ? ammo.m_41720_() : Items.f_42412_);
            AbstractArrow arrow = customArrow(arrowItem.m_6394_(level, ammo, player));
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            if (power == 1.0F) arrow.m_36762_(true);
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (punch > 0) arrow.m_36735_(punch);
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) arrow.m_20254_(100);
            stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
            if (noPickup) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.m_7967_(arrow);
        }
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS,
                1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);
        if (!noPickup && !player.m_150110_().f_35937_) {
            ammo.m_41774_(1);
            if (ammo.m_41619_()) player.m_150109_().m_36057_(ammo);
        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /** Forge: lets a bow replace the arrow it shoots */
    public AbstractArrow customArrow(AbstractArrow arrow) { return arrow; }

    /** getUseDuration: 72000 (held until released) */
    @Override public int m_8105_(ItemStack stack) { return 72000; }
    @Override public Predicate<ItemStack> m_6437_() { return f_43005_; }
}

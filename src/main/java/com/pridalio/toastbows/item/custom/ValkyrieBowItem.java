/*
 * A bow item that fires one arrow on release and, on the side where level.f_46443_ is false, also
 * spawns a fan of thunder ball entities aimed at the target that ValkyrieTargetTracker holds for
 * the player. The draw method and the release method share one ammo rule: a loaded Magic Quiver
 * always counts, and an empty Magic Quiver never counts as an arrow. Release turns held ticks into
 * power, and power scales the arrow speed, the full-draw flag and the number of balls.
 * spawnThunderBalls is public and static, so ValkyrieCoreItem can spawn balls with its own count
 * and damage override.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.entity.ValkyrieThunderBall;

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
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Valkyrie Bow - fires an arrow and spawns thunder balls aimed at the player's tracked target.
 *
 * The Valkyrie-specific arrow spawning and thunder ball spawning logic lives here in releaseUsing().
 */
public class ValkyrieBowItem extends ConfigurableBowItem {

    public ValkyrieBowItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.valkyriebow"));
    }

    @Override
    protected int getDrawDuration() {
        return Config.VALKYRIE_DRAW.get();
    }

    /**
     * Override use to NOT require an arrow in the inventory if a loaded Magic Quiver is carried.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player,
                                                       InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);

        // A loaded quiver counts as ammo on its own. The m_6298_ result counts only if it passes
        // the m_41619_ check and is not an empty Magic Quiver, so an emptied quiver cannot start a
        // draw.
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack projectile = player.m_6298_(bow);
        boolean hasArrow = !projectile.m_41619_() && !MagicQuiverItem.isEmptyQuiver(projectile);

        // The Forge nock event receives the combined ammo flag and may decide the result; any
        // non-null answer is returned as it is.
        var ret = ForgeEventFactory.onArrowNock(bow, level, player, hand,
                hasArrow || hasQuiver);
        if (ret != null) return ret;

        // With no quiver and no arrow, the draw is refused unless the f_35937_ ability flag is
        // set, the same flag the release method holds as isCreative.
        if (!player.m_150110_().f_35937_ && !hasArrow && !hasQuiver) {
            return InteractionResultHolder.m_19100_(bow);
        }

        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    /**
     * Fire the arrow and spawn thunder balls toward the player's tracked target.
     */
    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity,
                        int timeLeft) {
        if (!(entity instanceof Player player)) return;

        boolean isCreative = player.m_150110_().f_35937_;
        boolean hasInfinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack) > 0;

        // Check for quiver first, then inventory
        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack ammo;
        boolean isQuiver;

        // A loaded quiver takes priority over inventory ammo. An empty quiver found as inventory
        // ammo becomes the empty stack, so it is never fired as an arrow.
        if (!quiver.m_41619_()) {
            ammo = quiver;
            isQuiver = true;
        } else {
            ammo = player.m_6298_(stack);
            isQuiver = false;
            if (MagicQuiverItem.isEmptyQuiver(ammo)) {
                ammo = ItemStack.f_41583_;
            }
        }

        // Charge is m_8105_ minus the ticks left. The Forge loose event may change it, and a
        // negative value cancels the shot. The event fires before the ammo check, so listeners
        // also see draws that have no ammo.
        int charge = this.m_8105_(stack) - timeLeft;
        boolean hasAmmo = !ammo.m_41619_() || isCreative || hasInfinity;

        charge = ForgeEventFactory.onArrowLoose(stack, level, player,
                charge, hasAmmo);
        if (charge < 0) return;
        if (!hasAmmo) return;

        // No ammo found (creative or Infinity): fall back to a plain arrow
        if (ammo.m_41619_()) {
            ammo = new ItemStack(Items.f_42412_);
        }

        float power = powerForCharge(charge);
        // A draw with power under 0.1 ends here, before any entity, sound, ammo use or bow wear.
        if (power < 0.1f) return;

        if (!level.f_46443_) {
            AbstractArrow arrow;

            // Quiver shots get their arrow from MagicQuiverItem.createArrow. Inventory ammo goes
            // through tryCreateRespectedArrow, and a plain Arrow is used if that returns null.
            if (isQuiver) {
                MagicQuiverItem quiverItem = (MagicQuiverItem) ammo.m_41720_();
                arrow = quiverItem.createArrow(level, ammo, player);
            } else {
                arrow = tryCreateRespectedArrow(level, ammo, player);
                if (arrow == null) {
                    arrow = new Arrow(level, player);
                }
            }

            // Launch speed is power × 3.0 with spread 1.0, so a full draw gives 3.0. Only power ≥
            // 1.0 sets toasts_valkyrie_full in the arrow's persistent data.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(),
                    0.0f, power * 3.0f, 1.0f);
            if (power >= 1.0f) arrow.getPersistentData().m_128379_("toasts_valkyrie_full", true);

            // Configured base damage + power enchant scaling
            double baseDamage = Config.VALKYRIE_DAMAGE.get();
            // The configured damage replaces the arrow's own value. The level read into powerLevel
            // then adds powerLevel × 0.5 + 0.5 to m_36789_; for example, base 6.0 at level 3 gives
            // 6.0 + 1.5 + 0.5 = 8.0.
            arrow.m_36781_(baseDamage);
            int powerLevel = EnchantmentHelper.m_44843_(
                    Enchantments.f_44988_, stack);
            if (powerLevel > 0) {
                arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            }
            int punchLevel = EnchantmentHelper.m_44843_(
                    Enchantments.f_44989_, stack);
            if (punchLevel > 0) {
                arrow.m_36735_(punchLevel);
            }
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) {
                arrow.m_20254_(100);
            }

            arrow.m_5602_(player);

            // Arrows fired without using up ammo are set to CREATIVE_ONLY pickup, so they cannot
            // be collected as new ammo.
            if (isCreative || hasInfinity) {
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            }

            level.m_7967_(arrow);

            // --- Spawn thunder balls, more the stronger the draw ---
            int maxBalls = Config.VALKYRIE_MAX_THUNDERBALLS.get();
            // Ball count rises with power from 1 to maxBalls and is rounded down. With maxBalls 5,
            // power 0.3 gives 1 + floor(1.2) = 2 and power 1.0 gives 5. A damage override of 0.0
            // is passed here.
            int ballCount = 1 + (int) Math.floor(power * (maxBalls - 1));
            spawnThunderBalls(level, player, ballCount, 0.0f);
        }

        // The sound plays outside the f_46443_ guard. Its pitch includes a random term and rises
        // by power × 0.5.
        level.m_6263_(null,
            player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
            1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

        // Nothing is consumed in creative or with the Infinity check. A quiver is drained through
        // consumeQuiver; other ammo loses one item and is removed from the inventory once m_41619_
        // reports it empty.
        if (!isCreative && !hasInfinity) {
            if (isQuiver) {
                MagicQuiverItem.consumeQuiver(player, ammo);
            } else {
                ammo.m_41774_(1);
                if (ammo.m_41619_()) {
                    player.m_150109_().m_36057_(ammo);
                }
            }
        }

        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /**
     * Spawn thunder ball entities in a fan in front of the player, flying along the look direction.
     */
    public static void spawnThunderBalls(Level level, Player player, int ballCount, float damageOverride) {
        // The count is clamped to between 1 and maxBalls, so a request for 8 balls with a maximum
        // of 5 spawns 5. The tracked target is looked up once and shared by every ball, and it may
        // be null.
        if (level.f_46443_) return;

        int maxBalls = Math.max(1, Config.VALKYRIE_MAX_THUNDERBALLS.get());
        int count = Math.max(1, Math.min(ballCount, maxBalls));
        LivingEntity trackedTarget =
                ValkyrieTargetTracker.getTarget(player);

        double speed = Config.VALKYRIE_THUNDERBALL_SPEED.get();
        Vec3 forward = player.m_20154_();

        // Perpendicular vector for spread
        double rightX = -forward.f_82481_;
        double rightZ = forward.f_82479_;

        double sideOffset = 0.8;
        double forwardOffset = 0.5;

        for (int i = 0; i < count; i++) {
            // side centres the fan on the player: a count of 3 gives -1, 0, 1, and a count of 4
            // gives -1.5, -0.5, 0.5, 1.5. Each step is 0.8 blocks sideways, and each ball also
            // starts 0.5 ahead along the look vector's horizontal part.
            double side = i - (count - 1) / 2.0;
            double offX = rightX * sideOffset * side;
            double offZ = rightZ * sideOffset * side;
            double fwdX = forward.f_82479_ * forwardOffset;
            double fwdZ = forward.f_82481_ * forwardOffset;

            ValkyrieThunderBall ball = new ValkyrieThunderBall(
                ModEntities.VALKYRIE_THUNDER_BALL.get(),
                level, player, trackedTarget);
            ball.m_6034_(
                player.m_20185_() + offX + fwdX,
                player.m_20186_() + player.m_20192_() - 0.1,
                player.m_20189_() + offZ + fwdZ);

            // The horizontal part of the look vector is rotated by side × 0.1 radians, so the
            // outer balls of a three-ball fan turn by -0.1 and 0.1. The vertical part is kept, and
            // the vector then goes through m_82541_ and m_82490_(speed).
            double angle = side * 0.1;
            double cos = Math.cos(angle);
            double sin = Math.sin(angle);
            double dx = forward.f_82479_ * cos + forward.f_82481_ * sin;
            double dz = -forward.f_82479_ * sin + forward.f_82481_ * cos;

            ball.m_20256_(new Vec3(dx, forward.f_82480_, dz)
                .m_82541_().m_82490_(speed));
            ball.setDamageOverride(damageOverride);
            level.m_7967_(ball);
        }
    }
}

/*
 * Bow item that fires one arrow per release, with draw time and base damage read from Config. Use
 * starts a draw only with a loaded Magic Quiver, non-empty regular ammo or the flag in
 * hasCreativeInstant. On release, a loaded quiver is preferred to regular ammo. Diamond, water,
 * echo and melty arrows go through tryCreateRespectedArrow, and all other regular ammo becomes a
 * BeeshoneyArrow. After the sound, a config toggle adds a ring of dust particles around the player
 * on a ServerLevel. Ammo use, one point of bow wear and the use stat come last.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.BeeshoneyArrow;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.RandomSource;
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

import org.joml.Vector3f;

/**
 * Beeshoney Bow — golden honey power bow.
 *
 * <p>Fires {@link BeeshoneyArrow}s for ordinary ammo, while diamond, water,
 * echo and melty arrows and loaded Magic Quivers keep their own projectiles.
 * <ul>
 *   <li>On fire, golden honey particles burst around the player (config toggle).</li>
 *   <li>Enchantments still apply to arrow damage via the vanilla {@link EnchantmentHelper}.</li>
 * </ul>
 */
public class BeeshoneyBowItem extends ConfigurableBowItem {

    public BeeshoneyBowItem(Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag isAdvanced) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.beeshoney"));
    }

    @Override
    protected int getDrawDuration() {
        // Fetched on each call, so a config change affects the next draw.
        return Config.BEESHONEY_DRAW.get();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack normalAmmo = player.m_6298_(bow);
        // Empty quivers are excluded here as well, so carrying only an empty quiver refuses the
        // draw unless the flag is set.
        boolean hasNormal = !normalAmmo.m_41619_() && !MagicQuiverItem.isEmptyQuiver(normalAmmo);

        // A non-null result from the nock event replaces this method's own decision.
        InteractionResultHolder<ItemStack> ret =
                ForgeEventFactory.onArrowNock(bow, level, player, hand, hasNormal || hasQuiver);
        if (ret != null) return ret;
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

        ItemStack quiverStack = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack normalAmmo;
        boolean usingQuiver;
        // Quiver ammo takes priority even when regular arrows are in the inventory.
        if (!quiverStack.m_41619_()) {
            normalAmmo  = quiverStack;
            usingQuiver = true;
        } else {
            normalAmmo  = player.m_6298_(stack);
            usingQuiver = false;
            // An empty Magic Quiver must not be consumed as ammo.
            if (MagicQuiverItem.isEmptyQuiver(normalAmmo)) normalAmmo = ItemStack.f_41583_;
        }

        // Charge is the use duration minus the remaining ticks, e.g. 100 − 70 = 30 elapsed.
        int rawCharge = this.m_8105_(stack) - timeLeft;
        boolean hasAnyAmmo = !normalAmmo.m_41619_() || hasCreativeInstant || hasPlayerInfinity;
        // A negative charge from the loose event cancels the release with nothing spent.
        rawCharge = ForgeEventFactory.onArrowLoose(stack, level, player, rawCharge, hasAnyAmmo);
        if (rawCharge < 0) return;
        if (!hasAnyAmmo) return;
        // Only free shots reach this with empty ammo, and those skip consumption, so the new stack
        // is never shrunk.
        if (normalAmmo.m_41619_()) normalAmmo = new ItemStack(Items.f_42412_);

        float power = powerForCharge(rawCharge);
        // Draws whose power is under 0.1 end here without sound, particles or wear.
        if (power < 0.1F) return;

        // Arrow entities are built and spawned only when f_46443_ is false.
        if (!level.f_46443_) {
            AbstractArrow arrow;
            if (usingQuiver) {
                arrow = ((MagicQuiverItem) normalAmmo.m_41720_()).createArrow(level, normalAmmo, player);
            } else {
                // Special arrows keep their own entities; everything else becomes a
                // BeeshoneyArrow, taking over the effects of non-plain arrow items.
                boolean isSpecialArrow = normalAmmo.m_41720_() instanceof DiamondArrowItem
                        || normalAmmo.m_41720_() instanceof WaterArrowItem
                        || normalAmmo.m_41720_() instanceof EchoArrowItem
                        || normalAmmo.m_41720_() instanceof MeltyArrowItem;

                // Only the four special types are offered to tryCreateRespectedArrow; any other
                // ammo goes straight to the BeeshoneyArrow branch, as does a null result.
                arrow = isSpecialArrow
                        ? tryCreateRespectedArrow(level, normalAmmo, player)
                        : null;

                if (arrow == null) {
                    BeeshoneyArrow b = new BeeshoneyArrow(level, player);
                    // Plain arrows of type Items.f_42412_ skip m_36878_ and give a BeeshoneyArrow
                    // with nothing copied from the stack.
                    if (normalAmmo.m_41720_() instanceof ArrowItem
                            && normalAmmo.m_41720_() != Items.f_42412_) {
                        b.m_36878_(normalAmmo);
                    }
                    arrow = b;
                }
            }
            // Velocity is power × 3, e.g. power 0.5 launches at 1.5.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 1.0F);
            // Config damage replaces any damage the quiver or special arrow chose, so every shot
            // starts from BEESHONEY_DAMAGE.
            arrow.m_36781_(Config.BEESHONEY_DAMAGE.get());
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            // powerLevel 2 adds 2 × 0.5 + 0.5 = 1.5 to the configured base.
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            int kb = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
            if (kb > 0) arrow.m_36735_(kb);
            if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0)
                arrow.m_20254_(100);
            arrow.m_5602_(player);
            // Without spent ammo the arrow is marked CREATIVE_ONLY, so it cannot be picked up as
            // an extra item.
            if (hasCreativeInstant || hasPlayerInfinity)
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            level.m_7967_(arrow);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS,
                1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

        // Golden honey burst particles around the shooting player (config toggle).
        if (Config.BEESHONEY_EFFECTS.get()
                && level instanceof ServerLevel serverLevel) {
            RandomSource rng = level.f_46441_;
            // Forty single dust particles per shot; there are none when the toggle is off or the
            // level is not a ServerLevel.
            for (int i = 0; i < 40; i++) {
                double angle = rng.m_188500_() * Math.PI * 2.0;
                // Horizontal radius from the player: a draw of 0.5 gives 0.4 + 0.6 = 1.0.
                double dist = 0.4 + rng.m_188500_() * 1.2;
                boolean gold = rng.m_188499_();
                // A boolean draw picks one of two colours for each particle.
                Vector3f color = gold
                        ? new Vector3f(1.0f, 0.8f, 0.0f)
                        : new Vector3f(1.0f, 1.0f, 0.0f);
                // Each particle sits on a circle at the chosen angle and distance, raised by 1.0
                // plus up to 0.6 times a random draw, with zero spread and speed.
                serverLevel.m_8767_(new DustParticleOptions(color, 1.0f),
                        player.m_20185_() + Math.cos(angle) * dist,
                        player.m_20186_() + 1.0 + rng.m_188500_() * 0.6,
                        player.m_20189_() + Math.sin(angle) * dist,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        // Skipped for free shots, which matches the CREATIVE_ONLY pickup set above.
        if (!hasCreativeInstant && !hasPlayerInfinity) {
            if (usingQuiver) {
                MagicQuiverItem.consumeQuiver(player, normalAmmo);
            } else {
                normalAmmo.m_41774_(1);
                if (normalAmmo.m_41619_())
                    player.m_150109_().m_36057_(normalAmmo); // drop the emptied stack from the inventory
            }
        }

        // One point of wear per fired shot, charged after ammo use.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
}

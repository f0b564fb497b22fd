/*
 * Fires arrows from a drawn bow, taking ammo from a loaded quiver first and loose ammo second, and
 * spends that ammo unless the player is in creative or has Infinity. Plain and Echo ammo becomes a
 * TanimaArrow. Other ammo flies without gravity, and its UUID goes into a static concurrent map
 * with its launch position and speed. tickTrackedArrows walks that map: it holds each arrow at its
 * recorded speed, discards arrows that are past the range or resting in the air, and drops entries
 * whose arrow is gone. While the bow is drawn on the client, it shows particles that get denser
 * the longer it is drawn.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.TanimaArrow;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Tanima Bow.
 *
 * Plain and Echo ammo is fired as a {@link TanimaArrow}. Any other ammo flies
 * without gravity and is kept in a side table of launch points, so it holds its
 * launch speed, is removed past the configured flight range and can be measured
 * for the distance damage bonus.
 */
public class TanimaBowItem extends ConfigurableBowItem {

    public TanimaBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected int getDrawDuration() {
        // The draw duration is read from config on each call instead of being cached.
        return Config.TANIMA_DRAW.get();
    }

    /** True while the player is drawing a Tanima Bow. */
    public static boolean isDrawing(Player player) {
        // Both checks are needed: the player must be using an item, and that item must be a Tanima
        // Bow.
        return player.m_6117_() && player.m_21211_().m_41720_() instanceof TanimaBowItem;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int count) {
        if (!(entity instanceof Player player)) return;
        // Stops when the ticking stack is not the stack actually in use.
        if (!player.m_6117_() || player.m_21211_() != stack) return;
        // Particles are only visual, so they are spawned only on the client side.
        if (!level.f_46443_) return;

        // More particles the longer the bow is drawn, up to five per tick.
        int duration = this.m_8105_(stack) - count;
        // count is the number of use ticks left, so duration is the number of ticks drawn: 0–9
        // ticks gives 1 particle, 25 gives 3, and 40 or more is capped at 5.
        int density = 1 + duration / 10;
        if (density > 5) density = 5;

        RandomSource random = level.f_46441_;
        for (int i = 0; i < density; i++) {
            // Each particle is placed at a random point in a box 2.4 wide and 2.0 tall around the
            // player and drifts slowly upward.
            double px = player.m_20185_() + (random.m_188500_() - 0.5D) * 2.4D;
            double py = player.m_20186_() + (random.m_188500_() - 0.5D) * 2.0D;
            double pz = player.m_20189_() + (random.m_188500_() - 0.5D) * 2.4D;
            level.m_7106_(ParticleTypes.f_123746_, px, py, pz, 0.0D, 0.05D, 0.0D);
        }
    }

    @Override
    public net.minecraft.world.InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, net.minecraft.world.InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        boolean hasAmmo = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack projectile = player.m_6298_(bow);
        // A quiver returned as the projectile counts as an arrow only when it is not empty.
        boolean hasArrow = !projectile.m_41619_() && !MagicQuiverItem.isEmptyQuiver(projectile);
        // Forge can take over nocking, and any non-null result is returned as it is.
        net.minecraft.world.InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onArrowNock(bow, level, player, hand, hasArrow || hasAmmo);
        if (ret != null) return ret;
        // Only creative players can draw with no ammo; anyone else gets a failed use and no draw.
        if (!player.m_150110_().f_35937_ && !hasArrow && !hasAmmo) {
            return net.minecraft.world.InteractionResultHolder.m_19100_(bow);
        }
        // Starting the use here is what later leads to the release code below.
        player.m_6672_(hand);
        return net.minecraft.world.InteractionResultHolder.m_19096_(bow);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeCharged) {
        if (!(shooter instanceof Player player)) return;

        boolean creative = player.m_150110_().f_35937_;
        boolean infinity = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(
                net.minecraft.world.item.enchantment.Enchantments.f_44952_, stack) > 0;
        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack ammoStack;
        boolean fromQuiver;
        // A loaded quiver takes priority, and an empty quiver found as loose ammo counts as no
        // ammo.
        if (!quiver.m_41619_()) { ammoStack = quiver; fromQuiver = true; }
        else { ammoStack = player.m_6298_(stack); fromQuiver = false; if (MagicQuiverItem.isEmptyQuiver(ammoStack)) ammoStack = ItemStack.f_41583_; }

        int duration = this.m_8105_(stack) - timeCharged;
        boolean hasAmmo = !ammoStack.m_41619_() || creative || infinity;
        // Forge may change the charge time or cancel the shot by making it negative.
        duration = ForgeEventFactory.onArrowLoose(stack, level, player, duration, hasAmmo);
        if (duration < 0 || !hasAmmo) return;
        // With no ammo but creative or Infinity, the shot is treated as a plain arrow in the
        // branches below.
        if (ammoStack.m_41619_()) ammoStack = new ItemStack(Items.f_42412_);

        float power = powerForCharge(duration);
        // A draw that is too weak fires nothing and costs no ammo or durability.
        if (power < 0.1F) return;

        // Entities are spawned only on the server, while the sound and ammo use below run on both
        // sides.
        if (!level.f_46443_) {
            var ammoItem = ammoStack.m_41720_();
            boolean vanillaOrEcho = ammoItem == Items.f_42412_ || ammoItem instanceof EchoArrowItem;
            AbstractArrow arrow;
            if (vanillaOrEcho) {
                if (fromQuiver) {
                    // The quiver's arrow is built only to be passed to the TanimaArrow; only the
                    // TanimaArrow is spawned.
                    AbstractArrow quiverArrow = ((MagicQuiverItem) ammoStack.m_41720_()).createArrow(level, ammoStack, player);
                    TanimaArrow t = new TanimaArrow(level, player);
                    t.m_20359_(quiverArrow);
                    arrow = t;
                } else {
                    arrow = new TanimaArrow(level, player);
                }
            } else {
                // A plain Arrow is used when no arrow can be built for this ammo.
                arrow = tryCreateRespectedArrow(level, ammoStack, player);
                if (arrow == null) arrow = new Arrow(level, player);
                arrow.m_20242_(true); // other ammo flies without gravity
            }
            arrow.m_6034_(player.m_20185_(), player.m_20188_(), player.m_20189_());
            // Speed is power times 3, so power 1.0 gives 3.0, with zero inaccuracy.
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 0.0F);
            // The configured damage replaces the base damage for every kind of ammo, before the
            // Power bonus is added.
            arrow.m_36781_(Config.TANIMA_DAMAGE.get());

            int powerLevel = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44988_, stack);
            // Power adds 0.5 per level plus 0.5, so Power III on a base of 2.0 gives 4.0.
            if (powerLevel > 0) arrow.m_36781_(arrow.m_36789_() + powerLevel * 0.5D + 0.5D);
            if (net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44989_, stack) > 0)
                arrow.m_36735_(net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44989_, stack));
            // Flame sets the arrow on fire for 100 ticks.
            if (net.minecraft.world.item.enchantment.EnchantmentHelper.m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44990_, stack) > 0)
                arrow.m_20254_(100);

            arrow.m_5602_(player);
            if (creative || infinity) arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            // vanilla/Echo ammo can't be picked back up.
            else if (vanillaOrEcho) arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            // Only arrows other than the Tanima Arrow go into the side table.
            if (!(arrow instanceof TanimaArrow)) trackArrow(arrow);
            // The arrow is tracked after it is shot, so the stored speed is the launch speed.
            level.m_7967_(arrow);
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

        // Quiver ammo is spent through the quiver, and loose ammo loses one item.
        if (!creative && !infinity) {
            if (fromQuiver) MagicQuiverItem.consumeQuiver(player, ammoStack);
            else {
                ammoStack.m_41774_(1);
                // A loose stack that is now empty is removed from the inventory.
                if (ammoStack.m_41619_()) player.m_150109_().m_36057_(ammoStack);
            }
        }
        // The bow loses one durability, and the break event names the hand the player is using.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(net.minecraft.stats.Stats.f_12982_.m_12902_(this));
    }

    // ---- travel-distance damage bonus (side table of launch points) ----

    private static final java.util.concurrent.ConcurrentHashMap<java.util.UUID, double[]> TRACKED_ARROWS = new java.util.concurrent.ConcurrentHashMap<>();

    public static void trackArrow(AbstractArrow arrow) {
        // Stores x, y, z and speed under the arrow's UUID, and tracking the same UUID again
        // replaces the old entry.
        TRACKED_ARROWS.put(arrow.m_20148_(), new double[]{ arrow.m_20185_(), arrow.m_20186_(), arrow.m_20189_(), arrow.m_20184_().m_82553_() });
    }

    @Nullable
    public static net.minecraft.world.phys.Vec3 trackedLaunchPoint(AbstractArrow arrow) {
        // Returns null for arrows that were never tracked or were already dropped.
        double[] start = TRACKED_ARROWS.get(arrow.m_20148_());
        return start == null ? null : new net.minecraft.world.phys.Vec3(start[0], start[1], start[2]);
    }

    public static float distanceDamageMultiplier(double flightDistance) {
        if (flightDistance <= 0) return 1.0F;
        double percentPerTwoBlocks = Config.TANIMA_DISTANCE_BONUS.get();
        // Config gives a percent per two blocks, so 20 blocks at 5 gives 1 + 10 × 0.05 = 1.5.
        return (float) (1.0D + (flightDistance / 2.0D) * (percentPerTwoBlocks / 100.0D));
    }

    public static boolean isTrackedArrow(AbstractArrow arrow) {
        // Stays true until tickTrackedArrows no longer finds the arrow in any level.
        return TRACKED_ARROWS.containsKey(arrow.m_20148_());
    }

    /**
     * Keeps tracked arrows at their launch speed, removes those past the flight
     * limit or resting in the air, and drops entries for arrows that are gone.
     */
    public static void tickTrackedArrows(net.minecraft.server.MinecraftServer server) {
        int maxFlight = Config.TANIMA_MAX_FLIGHT.get();
        // The limit is squared so it can be compared with a squared distance, so 64 gives 4096.
        double limit = (double) maxFlight * (double) maxFlight;

        java.util.Iterator<java.util.Map.Entry<java.util.UUID, double[]>> it = TRACKED_ARROWS.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<java.util.UUID, double[]> e = it.next();
            java.util.UUID id = e.getKey();
            double[] start = e.getValue();
            boolean alive = false;
            // Searches every level by UUID and stops at the first live arrow.
            for (net.minecraft.server.level.ServerLevel level : server.m_129785_()) {
                net.minecraft.world.entity.Entity entity = level.m_8791_(id);
                if (entity instanceof AbstractArrow a && !a.m_213877_()) {
                    // Hold the arrow at its recorded launch speed, without gravity.
                    net.minecraft.world.phys.Vec3 mv = a.m_20184_();
                    // Skips near-zero motion, which cannot be normalised, and entries with no
                    // positive speed recorded.
                    if (mv.m_82556_() > 1.0E-8D && start.length > 3 && start[3] > 0.0D) {
                        a.m_20242_(true);
                        // Keeps the current direction and resets the length, so an arrow that has
                        // slowed from 3.0 is set back to 3.0.
                        a.m_20256_(mv.m_82541_().m_82490_(start[3]));
                    }
                    // flight-range cap
                    if (a.m_20275_(start[0], start[1], start[2]) > limit) {
                        a.m_146870_();
                    }
                    // Discard arrows that have come to rest in the air.
                    else if (a.m_20184_().m_82556_() < 1.0E-6D
                            && a.f_19797_ > 20
                            && a.m_9236_().m_8055_(a.m_20183_()).m_60795_()) {
                        // Needs near-zero speed, more than 20 ticks alive, and air at the arrow's
                        // block position.
                        a.m_146870_();
                    }
                    // A discarded arrow still counts as alive on this pass, and its entry goes on
                    // a later pass when it is not found.
                    alive = true;
                    break;
                }
            }
            // Removing through the iterator keeps the map from holding arrows that no longer exist
            // in any level.
            if (!alive) it.remove();
        }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, java.util.List<Component> tooltip, net.minecraft.world.item.TooltipFlag flag) {
        // Always adds the same four translation keys, whatever the stack or flag.
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.tanimabow"));
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.tanimabow.sub2"));
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.tanimabow.sub3"));
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.tanimabow.sub4"));
    }
}

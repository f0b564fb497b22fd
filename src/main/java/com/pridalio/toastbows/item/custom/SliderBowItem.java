/*
 * Defines a bow that fires boosted, tagged shots at a marked target and keeps two shared static
 * maps. PLAYER_TARGETS holds, per player UUID, the marked entity id and how many tracking shots
 * remain; markTarget fills it, and each release checks it with hasTrackingShots and spends one
 * shot with consumeShot. TRACKING_ARROWS maps arrow UUIDs added through registerTrackingArrow to
 * target ids, and tickTrackingArrows turns each of those arrows toward its target once per call,
 * dropping entries whose arrow is gone or whose target is dead. Both maps are concurrent, and
 * entries are removed lazily when a target is found dead.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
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
 * Slider Bow.
 *
 * After a target is marked, the player's next shots (a configurable number)
 * are tagged with the target id, deal multiplied damage, and can be steered
 * toward the target every server tick. Shots after that fire normally.
 */
public class SliderBowItem extends ConfigurableBowItem {

    public SliderBowItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        // Adds the first tooltip line, then a line with the configured shot count and the damage
        // multiplier as a rounded percentage, e.g. 1.5 shows as 150.
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.sliderbow"));
        int shots = Config.SLIDER_TRACKING_SHOTS.get();
        int dmgPct = (int) Math.round(Config.SLIDER_TRACKING_DAMAGE_MULTIPLIER.get() * 100.0);
        tooltip.add(Component.m_237110_("tooltip.toasts_bows.sliderbow.sub",
                shots, dmgPct));
    }

    @Override
    protected int getDrawDuration() {
        // Sets how long this bow takes to reach full charge, read from Config on each call.
        return Config.SLIDER_DRAW.get();
    }

    // ---- Marked target and remaining tracking shots per player ----

    private record TargetData(int targetEntityId, int remainingShots) {}

    /**
     * Keyed by player UUID rather than the Player object, so a player's mark survives while their
     * entity changes.
     */
    private static final ConcurrentHashMap<UUID, TargetData> PLAYER_TARGETS = new ConcurrentHashMap<>();

    // ---- Server-tick arrow tracking ----
    //
    // Tracking arrow UUIDs mapped to their target entity id, steered from
    // tickTrackingArrows so steering doesn't depend on the bow being held.
    private static final ConcurrentHashMap<UUID, Integer> TRACKING_ARROWS = new ConcurrentHashMap<>();

    public static void markTarget(Player player, LivingEntity target) {
        // Uses the configured shot count as the budget.
        markTarget(player, target, Config.SLIDER_TRACKING_SHOTS.get());
    }

    public static void markTarget(Player player, LivingEntity target, int shots) {
        // A null or not-alive target leaves any earlier mark untouched.
        if (player == null || target == null || !target.m_6084_()) return;
        // Replaces any earlier mark; the budget is at least 1, so a shots value of 0 or less still
        // gives one tracking shot.
        PLAYER_TARGETS.put(player.m_20148_(),
            new TargetData(target.m_19879_(), Math.max(1, shots)));
    }

    public static int getTargetEntityId(Player player) {
        TargetData data = PLAYER_TARGETS.get(player.m_20148_());
        // Returns -1 when the player has no mark; isTargetAlive treats -1 as not alive.
        return data != null ? data.targetEntityId() : -1;
    }

    public static boolean hasTrackingShots(Player player) {
        TargetData data = PLAYER_TARGETS.get(player.m_20148_());
        // A budget of 0 or less can't normally be stored, because consumeShot removes the entry
        // when it reaches 0.
        if (data == null || data.remainingShots() <= 0) return false;
        // Validate the target is still alive / loaded.
        if (!isTargetAlive(player, data.targetEntityId())) {
            // A dead or unloaded target clears the whole mark, so later calls skip the lookup.
            PLAYER_TARGETS.remove(player.m_20148_());
            return false;
        }
        return true;
    }

    private static boolean isTargetAlive(Player player, int targetEntityId) {
        if (targetEntityId < 0) return false;
        // Looks the id up only in the player's current level, so a target in another level counts
        // as not alive.
        return player.m_9236_().m_6815_(targetEntityId) instanceof LivingEntity le
            && le.m_6084_();
    }

    public static void consumeShot(Player player) {
        // Returning null removes the entry, e.g. 1 remaining goes to 0 and the mark is dropped;
        // with no entry this does nothing.
        PLAYER_TARGETS.computeIfPresent(player.m_20148_(), (k, data) -> {
            int remaining = data.remainingShots() - 1;
            return remaining > 0 ? new TargetData(data.targetEntityId(), remaining) : null;
        });
    }

    /** Register a spawned tracking arrow to be steered every server tick. */
    public static void registerTrackingArrow(UUID arrowUuid, int targetEntityId) {
        // A repeated UUID overwrites the old target id.
        TRACKING_ARROWS.put(arrowUuid, targetEntityId);
    }

    /**
     * Called every server tick.
     * Iterates over all tracked arrow UUIDs, looks up each arrow in loaded levels, and steers
     * it toward the stored target. When the target dies the arrow is untagged and removed from tracking.
     */
    public static void tickTrackingArrows(MinecraftServer server) {
        // The concurrent map's iterator tolerates changes made while it runs, and it supports the
        // remove below.
        var iterator = TRACKING_ARROWS.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            UUID arrowUuid = entry.getKey();
            int targetId = entry.getValue();

            // Find the arrow in any loaded level.
            boolean found = false;
            // Searches every server level, because only the UUID is stored, not which level the
            // arrow is in.
            for (ServerLevel level : server.m_129785_()) {
                Entity raw = level.m_8791_(arrowUuid);
                // Levels without the arrow, or where it is already removed, are skipped.
                if (!(raw instanceof AbstractArrow arrow) || arrow.m_213877_()) continue;

                // Look up target.
                Entity targetEnt = level.m_6815_(targetId);
                if (targetEnt instanceof LivingEntity target && target.m_6084_()) {
                    // Aims at the target's mid-height instead of its feet.
                    Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
                    Vec3 currentVel = arrow.m_20184_();
                    // The unit vector from arrow to target gives only a direction; the speed is
                    // applied separately.
                    Vec3 toTarget = targetPos.m_82546_(arrow.m_20182_()).m_82541_();
                    double speed = currentVel.m_82553_();
                    // Slow arrows (speed below 1.0) are pushed to 2.5 so they can still reach the
                    // target.
                    if (speed < 1.0) speed = 2.5; // minimum homing speed
                    double turnRate = 0.45;
                    // Blends the velocity 45% of the way toward the aimed velocity, e.g. current
                    // (1,0,0) with aim (0,1,0) at speed 1 gives (0.55, 0.45, 0).
                    Vec3 newVel = currentVel.m_165921_(
                        toTarget.m_82490_(speed), turnRate);
                    arrow.m_20256_(newVel);
                    arrow.f_19812_ = true;
                    // Only a steered arrow keeps its entry; the dead-target branch leaves found
                    // false.
                    found = true;
                } else {
                    // Target is dead — strip tracking tags, resume free flight.
                    Entity owner = arrow.m_19749_();
                    if (owner instanceof Player p) {
                        // Clears the owner's whole mark, even if they have since marked a
                        // different target.
                        PLAYER_TARGETS.remove(p.m_20148_());
                    }
                    // Removes the same tag keys that the release step sets on tracking shots.
                    arrow.getPersistentData().m_128473_("toasts_slider_tracking");
                    arrow.getPersistentData().m_128473_("toasts_slider_target");
                    // Arrow stays alive until it hits something naturally.
                }
                // Stops after the first level that has the live arrow, whether it was steered or
                // untagged.
                break; // arrow found in this level — done
            }

            if (!found) {
                // Removes the entry when no level holds a live arrow with that UUID, or when its
                // target was found dead.
                iterator.remove(); // arrow gone or its target dead
            }
        }
    }

    /** Explicitly clear any marked target and tracking-shot counter. */
    public static void clearTarget(Player player) {
        PLAYER_TARGETS.remove(player.m_20148_());
    }

    // ---- Vanilla-default drawing ----

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer,
                                                       InteractionHand pHand) {
        ItemStack itemstack = pPlayer.m_21120_(pHand);
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(pPlayer).m_41619_();
        ItemStack ammo = pPlayer.m_6298_(itemstack);
        // An empty quiver returned as ammo counts as no ammo; a loaded quiver counts even when no
        // ammo is found.
        boolean hasProjectile = !ammo.m_41619_() && !MagicQuiverItem.isEmptyQuiver(ammo);
        var ret = ForgeEventFactory.onArrowNock(itemstack, pLevel, pPlayer, pHand,
            hasProjectile || hasQuiver);
        // A non-null result from the Forge nock event overrides the checks below.
        if (ret != null) return ret;
        // Use is refused only outside creative mode when there is neither ammo nor a loaded
        // quiver.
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
            // An empty quiver is swapped for the empty stack, so it is never fired or shrunk.
            if (MagicQuiverItem.isEmptyQuiver(ammo)) ammo = ItemStack.f_41583_;
        }
        // Charge is the number of ticks held: full use duration minus the ticks left.
        int charge = this.m_8105_(stack) - timeLeft;
        boolean hasAmmo = !ammo.m_41619_() || creative || infinite;
        charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, hasAmmo);
        // A negative charge from the Forge loose event cancels the shot before any ammo is spent.
        if (charge < 0 || !hasAmmo) return;
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        float power = powerForCharge(charge);
        // Very short draws fire nothing and use no ammo.
        if (power < 0.1F) return;

        // Checked on both sides before spawning; this call may also drop a stale mark whose target
        // is dead.
        boolean isTracking = hasTrackingShots(player);

        // The arrow is built and spawned only when this level flag is false, so the tagging and
        // shot use below happen only there.
        if (!level.f_46443_) {
            AbstractArrow arrow;
            if (fromQuiver) {
                arrow = ((MagicQuiverItem) ammo.m_41720_()).createArrow(level, ammo, player);
            } else {
                arrow = tryCreateRespectedArrow(level, ammo, player);
                if (arrow == null) {
                    arrow = new Arrow(level, player);
                }
            }
            arrow.m_37251_(player, player.m_146909_(), player.m_146908_(),
                0.0F, power * 3.0F, 1.0F);
            // Every arrow from this bow gets this tag, tracking or not.
            arrow.getPersistentData().m_128379_("toasts_slider_arrow", true);
            double baseDamage = Config.SLIDER_DAMAGE.get();
            if (isTracking) {
                double multiplier = Config.SLIDER_TRACKING_DAMAGE_MULTIPLIER.get();
                // For example, a configured damage of 2.0 and a multiplier of 1.5 give 3.0 before
                // the Power bonus.
                baseDamage *= multiplier;
                int targetId = getTargetEntityId(player);
                // Tag the arrow with its target id and mark it as tracking.
                arrow.getPersistentData().m_128405_("toasts_slider_target", targetId);
                arrow.getPersistentData().m_128379_("toasts_slider_tracking", true);
                // Consume one shot from the player's tracking budget.
                consumeShot(player);
            }
            // Replaces any base damage the arrow came with, including quiver and respected arrows.
            arrow.m_36781_(baseDamage);
            int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
            // Adds level × 0.5 + 0.5, e.g. level 2 adds 1.5 on top of the damage above.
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

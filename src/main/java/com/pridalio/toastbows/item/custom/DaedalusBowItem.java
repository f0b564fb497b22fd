/*
 * A bow that, on release, fires a volley of three arrows that fall onto the point the player is
 * aiming at. The server takes that point from a 64-block ray from the player's eyes: it uses
 * whichever of the block hit and the entity hit is closer, or the ray's end if neither is hit. The
 * arrows sit on a ring of radius 0.5 placed 5 blocks above that point, and each one is aimed at it
 * with speed 3. The first arrow is added at once. The other two wait in a static queue, which
 * onServerTick must drain once per server tick. redirectArrowFromSky uses the same targeting to
 * move one arrow that has already been fired, and DaedalusProofItem calls it.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.DaedalusArrow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class DaedalusBowItem extends ConfigurableBowItem {

    // ── spawn-above-target constants ─────────────────────────────────────────
    private static final double SUMMON_HEIGHT = 5.0;
    /**
     * Length of the aim ray; when it hits nothing, the target is the ray's far end, 64 blocks
     * ahead.
     */
    private static final double RAY_RANGE     = 64.0;
    /**
     * Each velocity is first normalised and then scaled to this value, so every summoned arrow
     * moves at speed 3 whatever its direction.
     */
    private static final double ARROW_SPEED   = 3.0;

    // ── delayed multi-arrow queue ─────────────────────────────────────────────
    private static final int SPAWN_INTERVAL_TICKS = 3;
    /**
     * Static, so every bow instance and every level shares this one queue; entries keep their
     * arrow and level until their countdown runs out.
     */
    private static final List<DelayedSpawn> PENDING_SPAWNS = new ArrayList<>();

    /**
     * An arrow that is already built, aimed and configured but not yet added, with the level to
     * add it to and a countdown.
     */
    private static class DelayedSpawn {
        final Level level;
        final AbstractArrow arrow;
        /**
         * Decremented before it is tested, so a delay of 3 gives 2, 1, 0 and the arrow appears on
         * the third onServerTick call after scheduling.
         */
        int ticksRemaining;

        DelayedSpawn(Level level, AbstractArrow arrow, int ticks) {
            this.level = level;
            this.arrow = arrow;
            this.ticksRemaining = ticks;
        }
    }

    public DaedalusBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.daedalus"));
    }

    @Override
    protected int getDrawDuration() {
        // Read from config each time it is asked for, rather than cached.
        return Config.DAEDALUS_DRAW.get();
    }

    // ── use ──────────────────────────────────────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        // A loaded magic quiver lets the draw start even when the regular ammo lookup finds
        // nothing.
        boolean hasQuiver = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack projectile = player.m_6298_(bow);
        // If the regular lookup returns an empty quiver, it does not count as an arrow.
        boolean hasArrow = !projectile.m_41619_() && !MagicQuiverItem.isEmptyQuiver(projectile);

        // The Forge nock event can decide the outcome; any non-null result is returned unchanged.
        var ret = net.minecraftforge.event.ForgeEventFactory.onArrowNock(bow, level, player, hand, hasArrow || hasQuiver);
        if (ret != null) return ret;
        // Refused only when the player lacks the flag that the release method treats as creative
        // and has no arrow and no loaded quiver.
        if (!player.m_150110_().f_35937_ && !hasArrow && !hasQuiver) return InteractionResultHolder.m_19100_(bow);
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(bow);
    }

    // ── use-tick hover particles ─────────────────────────────────────────────

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
        if (!(entity instanceof Player player)) return;
        // Animates only while this exact stack is the item being used, not another copy held
        // elsewhere.
        if (!player.m_6117_() || player.m_21211_() != stack) return;
        if (!Config.DAEDALUS_EFFECTS.get()) return;
        if (!level.f_46443_) return;   // particles only exist client-side

        double px = player.m_20185_();
        double py = player.m_20186_() + 2.0;   // hover just above player's head
        double pz = player.m_20189_();
        RandomSource random = level.f_46441_;

        // ambient particles scattered in a small area above the player
        for (int i = 0; i < 6; i++) {
            // Offsets are uniform in [-1.5, 1.5) on both axes, which fills a 3 by 3 square centred
            // on the player.
            double ox = (random.m_188500_() * 3.0) - 1.5;
            double oz = (random.m_188500_() * 3.0) - 1.5;
            // Heights vary from py up to 0.4 above it, with no initial motion.
            level.m_7106_(ParticleTypes.f_123796_,
                    px + ox, py + random.m_188500_() * 0.4, pz + oz,
                    0.0, 0.0, 0.0);
        }

        // a few falling particles
        int feathers = 2 + random.m_188503_(3);
        // The count is 2 plus a random value from 0 to 2, so 2 to 4 falling particles per tick.
        for (int i = 0; i < feathers; i++) {
            // keep them out of the centre column above the player
            double ox;
            double oz;
            // Rejection sampling: it draws again while both offsets fall inside the centre 1 by 1
            // square, which is 1/9 of the area, so a redraw is rarely needed.
            do {
                ox = (random.m_188500_() * 3.0) - 1.5;
                oz = (random.m_188500_() * 3.0) - 1.5;
            } while (Math.abs(ox) <= 0.5 && Math.abs(oz) <= 0.5);

            // Placed up to 0.4 below py, with an initial downward y-speed of 2.
            level.m_7106_(ParticleTypes.f_123803_,
                    px + ox, py - random.m_188500_() * 0.4, pz + oz,
                    0.0, -2.0, 0.0);
        }
    }

    // ── release ──────────────────────────────────────────────────────────────

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) return;

        boolean isCreative  = player.m_150110_().f_35937_;
        boolean hasInfinity = net.minecraft.world.item.enchantment.EnchantmentHelper
                .m_44843_(Enchantments.f_44952_, stack) > 0;
        // quiver-first ammo sourcing
        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        ItemStack projectile;
        boolean quiverSource;
        // A loaded quiver takes priority over any other ammo the player carries.
        if (!quiver.m_41619_()) {
            projectile = quiver;
            quiverSource = true;
        } else {
            projectile = player.m_6298_(stack);
            quiverSource = false;
            // An empty quiver returned by the regular lookup becomes the empty stack, so it counts
            // as no ammo.
            if (MagicQuiverItem.isEmptyQuiver(projectile)) {
                projectile = ItemStack.f_41583_;
            }
        }
        // Ticks the bow was held drawn: the full use duration minus the ticks that were left.
        int charge = this.m_8105_(stack) - timeLeft;

        boolean hasAmmo = !projectile.m_41619_() || isCreative || hasInfinity;
        // The Forge loose event can change the charge; a negative value cancels the shot before
        // any ammo is used.
        charge = net.minecraftforge.event.ForgeEventFactory.onArrowLoose(stack, level, player, charge, hasAmmo);
        if (charge < 0) return;
        if (!hasAmmo) return;
        // Creative or Infinity shots without ammo still need a non-empty stack for
        // createArrowFromAmmo; that item is left out of its copy step.
        if (projectile.m_41619_()) projectile = new ItemStack(Items.f_42412_);

        // With power below 0.1 the method returns, so no sound plays, no ammo is used and the bow
        // takes no wear.
        float power = powerForCharge(charge);
        if (power < 0.1F) return;

        // Arrows are created only on the server; the sound, ammo use and durability below run on
        // both sides.
        if (!level.f_46443_) {
            Vec3 targetPos = computeTargetPos(level, player);
            Vec3 spawnPos  = targetPos.m_82520_(0, SUMMON_HEIGHT, 0);

            // triple volley: three arrows spaced evenly on a small circle above
            // the target, each aimed down at targetPos. The first spawns at once,
            // the others follow after a delay.
            for (int k = 0; k < 3; k++) {
                // The angles are 0, 120 and 240 degrees, so with radius 0.5 the offsets are (0.5,
                // 0), (-0.25, 0.433) and (-0.25, -0.433).
                double angle = k * 2.0 * Math.PI / 3.0;
                double offsetX = Math.cos(angle) * 0.5;
                double offsetZ = Math.sin(angle) * 0.5;
                double arrowX = spawnPos.f_82479_ + offsetX;
                double arrowY = spawnPos.f_82480_;
                double arrowZ = spawnPos.f_82481_ + offsetZ;

                AbstractArrow arrow = createArrowFromAmmo(level, projectile, player, arrowX, arrowY, arrowZ);
                arrow.m_5602_(player);

                // fire each arrow toward the targetPos
                Vec3 velocity = targetPos.m_82492_(arrowX, arrowY, arrowZ).m_82541_().m_82490_(ARROW_SPEED);
                // Velocity is the vector from the arrow to the target, normalised and scaled to 3.
                // For offset (0.5, 0) and a height of 5 this gives about (-0.15, -2.99, 0): almost
                // straight down.
                arrow.m_20256_(velocity);
                alignRotationToVelocity(arrow, velocity);

                // pickup and flight settings
                arrow.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                // With pickup set to creative only, one volley that uses one ammo item leaves no
                // arrows to collect outside creative; redirectArrowFromSky also makes the two
                // calls that follow.
                arrow.m_36762_(true);
                arrow.m_36767_((byte) 1);

                // ── power enchantment ────────────────────────────────────────
                int powerLevel = net.minecraft.world.item.enchantment.EnchantmentHelper
                        .m_44843_(Enchantments.f_44988_, stack);
                // Scaled by draw power and applied to each of the three arrows. Example: config
                // 2.0, power 1.0 and Power III give 2.0 + 3 * 0.5 + 0.5 = 4.0 per arrow.
                double baseDamage = Config.DAEDALUS_DAMAGE.get() * power;
                if (powerLevel > 0) {
                    baseDamage += powerLevel * 0.5 + 0.5;
                }
                arrow.m_36781_(baseDamage);

                // ── flame ────────────────────────────────────────────────────
                int flameLevel = net.minecraft.world.item.enchantment.EnchantmentHelper
                        .m_44843_(Enchantments.f_44990_, stack);
                if (flameLevel > 0) {
                    arrow.m_20254_(100);
                }

                // ── punch knockback ──────────────────────────────────────────
                int punchLevel = net.minecraft.world.item.enchantment.EnchantmentHelper
                        .m_44843_(Enchantments.f_44989_, stack);
                if (punchLevel > 0) {
                    arrow.m_36735_(punchLevel);
                }

                // ── spawn: first immediate, the rest delayed ─────────────────
                if (k == 0) {
                    // Only k == 0 is added now; k = 1 and k = 2 are queued with delays of 3 and 6
                    // ticks.
                    level.m_7967_(arrow);
                } else {
                    scheduleArrowSpawn(level, arrow, k * SPAWN_INTERVAL_TICKS);
                }
            }
        }

        // Pitch is 1 / (r * 0.4 + 1.2) + power * 0.5; for example, r = 0.5 and power 1.0 give
        // about 0.714 + 0.5 = 1.214.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F,
                1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

        // One ammo item is used per volley, not one per arrow.
        if (!isCreative && !hasInfinity) {
            if (quiverSource) {
                MagicQuiverItem.consumeQuiver(player, projectile);
            } else {
                projectile.m_41774_(1);
                if (projectile.m_41619_()) {
                    // A regular ammo stack that reaches zero is removed from the inventory.
                    player.m_150109_().m_36057_(projectile);
                }
            }
        }

        // One point of durability per volley; the callback runs for the hand the player is using.
        stack.m_41622_(1, player, (p) -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    // ── ammo resolution ──────────────────────────────────────────────────────

    private AbstractArrow createArrowFromAmmo(Level level, ItemStack ammo, Player player,
                                              double x, double y, double z) {
        // The arrow comes from the first source that applies: the quiver's own arrow, then
        // tryCreateRespectedArrow, then a DaedalusArrow built directly at the spawn point.
        AbstractArrow arrow;
        if (ammo.m_41720_() instanceof MagicQuiverItem mq) {
            arrow = mq.createArrow(level, ammo, player);
            // Arrows from the quiver and from the respected path are built from the player, so
            // they are moved to the spawn point afterwards.
            arrow.m_6034_(x, y, z);
        } else {
            AbstractArrow respected = tryCreateRespectedArrow(level, ammo, player);
            if (respected != null) {
                arrow = respected;
                arrow.m_6034_(x, y, z);
            } else {
                DaedalusArrow daed = new DaedalusArrow(level, x, y, z);
                // Data is copied onto the DaedalusArrow only from arrow items other than
                // Items.f_42412_.
                if (ammo.m_41720_() instanceof ArrowItem && ammo.m_41720_() != Items.f_42412_) {
                    daed.m_36878_(ammo);
                }
                arrow = daed;
            }
        }
        // Every arrow in the volley carries this tag, and DaedalusProofItem.onArrowShot returns
        // early for tagged arrows.
        arrow.getPersistentData().m_128379_("toasts_daedalus", true);
        return arrow;
    }

    // ── delayed multi-arrow queue (server-tick only) ─────────────────────────

    private static void scheduleArrowSpawn(Level level, AbstractArrow arrow, int delayTicks) {
        // The arrow is not in the world yet; it is added only when onServerTick finds its
        // countdown finished.
        PENDING_SPAWNS.add(new DelayedSpawn(level, arrow, delayTicks));
    }

    /** Call once per server tick to spawn any pending arrows whose timer expired. */
    public static void onServerTick() {
        // Returns at once on the common tick where nothing is queued.
        if (PENDING_SPAWNS.isEmpty()) return;
        Iterator<DelayedSpawn> it = PENDING_SPAWNS.iterator();
        while (it.hasNext()) {
            DelayedSpawn spawn = it.next();
            spawn.ticksRemaining--;
            if (spawn.ticksRemaining <= 0) {
                // guard: skip arrows that were removed before their timer fired
                if (!spawn.arrow.m_213877_()) {
                    spawn.level.m_7967_(spawn.arrow);
                }
                // Removing through the iterator lets entries be deleted during the loop without a
                // ConcurrentModificationException; an entry whose arrow was skipped is dropped
                // too.
                it.remove();
            }
        }
    }

    // ── entity-on-path aim detection ─────────────────────────────────────────

    private static EntityHitResult findEntityOnPath(Level level, Player player, Vec3 from, Vec3 to) {
        // Candidates come from the player's box stretched along the whole ray and grown by 1. Each
        // candidate's own box, grown by 0.3, is then clipped against the segment.
        Vec3 dir = to.m_82546_(from);
        double maxDist = dir.m_82553_();
        Vec3 normalized = dir.m_82541_();
        AABB searchBox = player.m_20191_()
                .m_82369_(normalized.m_82490_(maxDist))
                .m_82400_(1.0);

        EntityHitResult closest = null;
        // Starting at the squared ray length keeps only hits on the segment, and each closer hit
        // replaces the last, so the nearest entity wins.
        double closestDistSq = maxDist * maxDist;

        for (Entity target : level.m_6249_(player, searchBox,
                e -> e.m_6087_() && !e.m_5833_())) {
            AABB targetBox = target.m_20191_().m_82400_(0.3);
            Optional<Vec3> hit = targetBox.m_82371_(from, to);
            if (hit.isPresent()) {
                double distSq = from.m_82557_(hit.get());
                if (distSq < closestDistSq) {
                    closestDistSq = distSq;
                    closest = new EntityHitResult(target, hit.get());
                }
            }
        }
        // Null when no candidate's box crosses the segment.
        return closest;
    }

    // ── geometry helpers ─────────────────────────────────────────────────────

    private static Vec3 computeTargetPos(Level level, Player player) {
        Vec3 eyePos = player.m_20299_(1.0F);
        Vec3 lookVec = player.m_20252_(1.0F);
        // The ray runs 64 blocks along the look vector from the eye position.
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(RAY_RANGE));

        // Fluids are ignored, so aiming across water or lava goes through the surface.
        ClipContext clipCtx = new ClipContext(eyePos, endPos,
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player);
        BlockHitResult blockHit = level.m_45547_(clipCtx);
        EntityHitResult entityHit = findEntityOnPath(level, player, eyePos, endPos);

        // choose whichever target is closer: entity or block
        Vec3 targetPos = endPos;
        // Squared distances are compared, and a miss counts as infinitely far.
        double blockDist = blockHit.m_6662_() == HitResult.Type.MISS ? Double.MAX_VALUE
                : eyePos.m_82557_(blockHit.m_82450_());
        double entityDist = entityHit == null ? Double.MAX_VALUE
                : eyePos.m_82557_(entityHit.m_82450_());

        // The entity wins only when strictly closer. Example: an entity hit at 10 and a block hit
        // at 20 target the entity; equal distances pick the block; two misses keep endPos.
        if (entityDist < blockDist && entityHit != null) {
            targetPos = entityHit.m_82450_();
        } else if (blockDist < Double.MAX_VALUE) {
            targetPos = blockHit.m_82450_();
        }
        return targetPos;
    }

    /**
     * Yaw is computed from the x and z components and pitch from y and the horizontal length, both
     * converted with 180/π; f_19859_ and f_19860_ then receive the values just set.
     */
    static void alignRotationToVelocity(AbstractArrow arrow, Vec3 velocity) {
        double horizontal = velocity.m_165924_();
        arrow.m_146922_((float) (Mth.m_14136_(velocity.f_82479_, velocity.f_82481_) * (double) (180.0F / (float) Math.PI)));
        arrow.m_146926_((float) (Mth.m_14136_(velocity.f_82480_, horizontal) * (double) (180.0F / (float) Math.PI)));
        arrow.f_19859_ = arrow.m_146908_();
        arrow.f_19860_ = arrow.m_146909_();
    }

    public static void redirectArrowFromSky(AbstractArrow arrow) {
        // Acts only on arrows owned by a player and only on the server.
        if (!(arrow.m_19749_() instanceof Player player)) return;
        Level level = arrow.m_9236_();
        if (level.f_46443_) return;

        Vec3 targetPos = computeTargetPos(level, player);
        Vec3 spawnPos  = targetPos.m_82520_(0, SUMMON_HEIGHT, 0);

        // The spawn point is straight above the target, so the velocity is always (0, -3, 0): a
        // vertical drop of 5 blocks.
        arrow.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
        Vec3 velocity = targetPos.m_82546_(spawnPos).m_82541_().m_82490_(ARROW_SPEED);
        arrow.m_20256_(velocity);
        alignRotationToVelocity(arrow, velocity);

        arrow.m_36762_(true);
        arrow.m_36767_((byte) 1);
        // Marked with its own tag; the "toasts_daedalus" tag is left to the caller.
        arrow.getPersistentData().m_128379_("toasts_daedalus_extra", true);
    }
}

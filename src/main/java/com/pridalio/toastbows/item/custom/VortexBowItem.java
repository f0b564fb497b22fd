/*
 * Fires a three-arrow volley from one bow release and turns later arrow hits into homing phantom
 * arrows. On the server, each release with enough charge builds a centre arrow and two side
 * arrows. Each side arrow is shifted by one of four short offsets perpendicular to the look
 * direction. One or two of the three arrows are added to the level at once, and the rest wait in
 * the static PENDING_ARROWS list until onServerTick releases them. The arrows carry
 * persistent-data tags, and onArrowDamage, onSpecialArrowHit and onCoreChargedHit read these tags
 * to add VortexEffect layers and launch VortexPhantomArrow entities through spawnPhantomArrow.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.effect.VortexEffect;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.entity.VortexPhantomArrow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public class VortexBowItem extends ConfigurableBowItem {

    /**
     * Distance in blocks that a side arrow's starting position is moved along one of the
     * perpendicular axes; it changes where the arrow starts, not the direction it flies.
     */
    private static final double ARROW_SPREAD = 0.05;
    /**
     * Radius of the sphere around the owner's bounding-box centre in which findPhantomSpawnPos
     * samples phantom start points.
     */
    private static final double PHANTOM_SPAWN_RADIUS = 2.0;
    private static final int PHANTOM_MAX_LIFE = 200;

    // Arrows that are spawned a few ticks after the shot
    private static final List<DelayedArrow> PENDING_ARROWS = new ArrayList<>();

    /**
     * A fully built and aimed arrow waiting to be added to its level; onServerTick counts
     * ticksRemaining down by one per call.
     */
    private static final class DelayedArrow {
        final Level level;
        final AbstractArrow arrow;
        int ticksRemaining;

        DelayedArrow(Level level, AbstractArrow arrow, int ticksRemaining) {
            this.level = level;
            this.arrow = arrow;
            this.ticksRemaining = ticksRemaining;
        }
    }

    public VortexBowItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.vortexbow"));
        // Turns the configured fraction into a whole percentage for the tooltip, e.g. 0.25 becomes
        // 25 and 0.333 becomes 33.
        int chance = (int) Math.round(Config.VORTEX_NO_CONSUME_CHANCE.get() * 100);
        tooltip.add(Component.m_237110_("tooltip.toasts_bows.vortexbow.no_consume", chance));
    }

    @Override
    protected int getDrawDuration() {
        return Config.VORTEX_DRAW.get();
    }

    @Override
    public int getDrawDurationTicks(LivingEntity entity) {
        return effectiveDrawDuration(entity);
    }

    /**
     * Scales the configured draw ticks by the current VortexEffect multiplier, rounds the result
     * and never returns less than 1, e.g. base 20 with multiplier 0.75 gives 15, and multiplier
     * 0.01 gives 0, which is raised to 1.
     */
    public static int effectiveDrawDuration(LivingEntity entity) {
        int base = Config.VORTEX_DRAW.get();
        double m = VortexEffect.getDrawMultiplier(entity);
        return Math.max(1, (int) Math.round(base * m));
    }

    /**
     * Each entry is counted down once per call and then added to its level, unless
     * arrow.m_213877_() is true, and removed either way; entries are queued with 1, so they appear
     * on the first call after the shot. Removing through the iterator keeps the loop valid while
     * the list shrinks.
     */
    public static void onServerTick() {
        if (PENDING_ARROWS.isEmpty()) return;

        Iterator<DelayedArrow> it = PENDING_ARROWS.iterator();
        while (it.hasNext()) {
            DelayedArrow e = it.next();
            e.ticksRemaining--;
            if (e.ticksRemaining <= 0) {
                if (!e.arrow.m_213877_()) {
                    e.level.m_7967_(e.arrow);
                }
                it.remove();
            }
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bow = player.m_21120_(hand);
        // A loaded magic quiver counts as ammo even when the regular ammo lookup finds nothing.
        boolean quiverLoaded = !MagicQuiverItem.findLoadedQuiver(player).m_41619_();
        ItemStack arrow = player.m_6298_(bow);
        // An empty magic quiver returned as the ammo stack is not ammo.
        boolean hasArrow = !arrow.m_41619_() && !MagicQuiverItem.isEmptyQuiver(arrow);

        var ret = ForgeEventFactory.onArrowNock(bow, level, player, hand, hasArrow || quiverLoaded);
        if (ret != null) return ret;

        // Use fails only when player.m_150110_().f_35937_ is false and neither a regular arrow
        // stack nor a loaded quiver is present; the Forge nock event above can decide first.
        if (!player.m_150110_().f_35937_ && !hasArrow && !quiverLoaded) {
            return InteractionResultHolder.m_19100_(bow);
        } else {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(bow);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity shooter, int timeLeft) {
        // Only players shoot this bow; other shooters release it with no effect.
        if (!(shooter instanceof Player player)) return;

        boolean infinite = player.m_150110_().f_35937_;
        int infinity = EnchantmentHelper.m_44843_(Enchantments.f_44952_, stack);

        ItemStack ammo;
        boolean fromQuiver;
        // A loaded quiver takes priority over regular ammo, and the fromQuiver flag later decides
        // both how arrows are built and how ammo is consumed.
        ItemStack quiver = MagicQuiverItem.findLoadedQuiver(player);
        if (!quiver.m_41619_()) {
            ammo = quiver;
            fromQuiver = true;
        } else {
            ammo = player.m_6298_(stack);
            fromQuiver = false;
            if (MagicQuiverItem.isEmptyQuiver(ammo)) ammo = ItemStack.f_41583_;
        }

        // Charge is the number of ticks the bow was held: the total use duration minus the ticks
        // that were still left.
        int charge = this.m_8105_(stack) - timeLeft;
        // The f_35937_ flag or any Infinity-style level allows a shot with no ammo at all.
        boolean hasAmmo = !ammo.m_41619_() || infinite || infinity > 0;
        charge = ForgeEventFactory.onArrowLoose(stack, level, player, charge, hasAmmo);
        if (charge < 0) return;

        if (!hasAmmo) return;

        // A shot without ammo still needs a stack to build from, so a fresh stack of
        // Items.f_42412_ is used.
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);

        float power = powerForCharge(charge, effectiveDrawDuration(player));
        // Releases that are too weak fire nothing, make no sound, consume no ammo and cost no
        // durability.
        if (power < 0.1f) return;

        boolean fullyCharged = power >= 1.0F;

        if (!level.f_46443_) {
            // A coin flip decides whether the centre arrow alone or the centre arrow plus the
            // first side arrow spawn immediately; every shot still makes three arrows in total.
            boolean hasSecond = level.m_213780_().m_188499_();
            int immediate = hasSecond ? 2 : 1;

            Vec3 look = player.m_20154_().m_82541_();
            Vec3 right = look.m_82537_(new Vec3(0, 1, 0));
            // When looking straight up or down, the cross product with vertical has almost zero
            // length, so a fixed horizontal axis is used instead.
            if (right.m_82556_() < 1.0e-6) right = new Vec3(1, 0, 0);
            right = right.m_82541_();
            Vec3 up = right.m_82537_(look).m_82541_();
            Vec3[] candidates = new Vec3[]{
                    up.m_82490_(ARROW_SPREAD),
                    up.m_82490_(-ARROW_SPREAD),
                    right.m_82490_(ARROW_SPREAD),
                    right.m_82490_(-ARROW_SPREAD)
            };
            // Fisher–Yates shuffle of the four offsets, so the two side arrows always take two
            // different random directions.
            for (int i = candidates.length - 1; i > 0; i--) {
                int j = level.m_213780_().m_188503_(i + 1);
                Vec3 t = candidates[i];
                candidates[i] = candidates[j];
                candidates[j] = t;
            }

            for (int i = 0; i < 3; i++) {
                // Arrow 0 starts at the normal position; arrows 1 and 2 take the first two
                // shuffled offsets.
                Vec3 offset = (i == 0) ? Vec3.f_82478_ : candidates[i - 1];
                AbstractArrow arrowEntity = createArrow(level, ammo, fromQuiver, player);
                arrowEntity.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, power * 3.0F, 0.0F);
                arrowEntity.m_6034_(arrowEntity.m_20185_() + offset.f_82479_, arrowEntity.m_20186_() + offset.f_82480_, arrowEntity.m_20189_() + offset.f_82481_);
                // The configured damage replaces the arrow's default. A powerLevel of L then adds
                // 0.5·L + 0.5, so level 3 turns a base of 4.0 into 6.0.
                arrowEntity.m_36781_(Config.VORTEX_DAMAGE.get());
                int powerLevel = EnchantmentHelper.m_44843_(Enchantments.f_44988_, stack);
                if (powerLevel > 0) arrowEntity.m_36781_(arrowEntity.m_36789_() + powerLevel * 0.5D + 0.5D);
                int punchLevel = EnchantmentHelper.m_44843_(Enchantments.f_44989_, stack);
                if (punchLevel > 0) arrowEntity.m_36735_(punchLevel);
                if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, stack) > 0) arrowEntity.m_20254_(100);
                arrowEntity.m_5602_(player);
                // Only the centre arrow of a shot that used ammo keeps its normal pickup rule; the
                // side arrows and shots that used no ammo cannot be collected outside creative.
                if (infinite || infinity > 0 || i > 0) arrowEntity.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
                // The hit handlers read these tags: the first marks a volley arrow, and the second
                // allows a VortexEffect layer on hit.
                arrowEntity.getPersistentData().m_128379_("toasts_vortex_arrow", true);
                arrowEntity.getPersistentData().m_128379_("toasts_vortex_full", fullyCharged);
                if (i < immediate) {
                    level.m_7967_(arrowEntity);
                } else {
                    // A delay of 1 means the arrow enters the level on the next onServerTick call.
                    PENDING_ARROWS.add(new DelayedArrow(level, arrowEntity, 1));
                }
            }
        }

        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11687_, SoundSource.PLAYERS,
                1.0F, 1.0F / (level.m_213780_().m_188501_() * 0.4F + 1.2F) + power * 0.5F);

        // One consumption roll covers all three arrows. The ammo is kept when the roll is below
        // the configured chance, and shots that used no ammo are never consumed.
        if (!infinite && infinity <= 0) {
            double noConsumeChance = Config.VORTEX_NO_CONSUME_CHANCE.get();
            if (level.f_46441_.m_188500_() >= noConsumeChance) {
                if (fromQuiver) {
                    MagicQuiverItem.consumeQuiver(player, ammo);
                } else {
                    ammo.m_41774_(1);
                    // A stack emptied by the shot is removed from the inventory through m_36057_.
                    if (ammo.m_41619_()) {
                        player.m_150109_().m_36057_(ammo);
                    }
                }
            }
        }

        // Each release costs one durability point, whatever number of arrows it produced.
        stack.m_41622_(1, player, p -> p.m_21190_(player.m_7655_()));
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }

    /**
     * Maps held ticks to a power of (p² + 2p)/3, capped at 1, where p is charge divided by draw
     * time. With draw 20, charge 10 gives p 0.5 and power ≈ 0.417, charge 20 gives 1.0, and charge
     * 2 gives ≈ 0.07, which is below the 0.1 firing threshold.
     */
    private float powerForCharge(int charge, int drawDuration) {
        float power = (float) charge / Math.max(1, drawDuration);
        power = (power * power + power * 2.0F) / 3.0F;
        return Math.min(power, 1.0F);
    }

    /**
     * When fromQuiver is true, the ammo stack came from findLoadedQuiver and its item is cast to
     * MagicQuiverItem. Other ammo goes through tryCreateRespectedArrow, and a plain Arrow is used
     * when that returns null.
     */
    private AbstractArrow createArrow(Level level, ItemStack ammo, boolean fromQuiver, Player player) {
        if (fromQuiver) {
            return ((MagicQuiverItem) ammo.m_41720_()).createArrow(level, ammo, player);
        }
        AbstractArrow respected = tryCreateRespectedArrow(level, ammo, player);
        return respected != null ? respected : new Arrow(level, player);
    }

    /**
     * Phantom arrows are skipped here, so their own damage does not spawn more phantoms. A layer
     * is added only for a fully charged arrow while owner.m_21205_() holds a VortexBowItem, and
     * the phantom's damage is amount times the configured ratio.
     */
    public static void onArrowDamage(AbstractArrow arrow, float amount, Player owner, LivingEntity hit) {
        Level level = arrow.m_9236_();
        if (level.f_46443_) return;

        if (arrow instanceof VortexPhantomArrow) return;

        if (arrow.getPersistentData().m_128471_("toasts_vortex_full")
                && owner.m_21205_().m_41720_() instanceof VortexBowItem) {
            VortexEffect.addLayer(owner);
        }

        spawnPhantomArrow(level, owner, hit, amount, Config.VORTEX_PHANTOM_DAMAGE_RATIO.get());
    }

    /**
     * The first flag limits the VortexEffect layer to one hit per arrow, while every hit by a
     * vortex-tagged arrow spawns a phantom. The core check at the end runs for all arrows, tagged
     * or not.
     */
    public static void onSpecialArrowHit(AbstractArrow arrow, float amount, Player owner, LivingEntity hit, boolean first) {
        Level level = arrow.m_9236_();
        if (level.f_46443_) return;

        if (arrow.getPersistentData().m_128471_("toasts_vortex_arrow")) {
            if (first && arrow.getPersistentData().m_128471_("toasts_vortex_full")
                    && owner.m_21205_().m_41720_() instanceof VortexBowItem) {
                VortexEffect.addLayer(owner);
            }
            spawnPhantomArrow(level, owner, hit, amount, Config.VORTEX_PHANTOM_DAMAGE_RATIO.get());
        }

        onCoreChargedHit(arrow, amount, owner, hit);
    }

    /**
     * Arrows carrying the core charge tag spawn VORTEXCORE_COUNT phantoms, each at amount ×
     * multiplier with ratio 1. Negative inputs are clamped to zero, so amount 6, multiplier 0.5
     * and count 3 give three phantoms at 3.0 each. Any phantom without a free spawn point is
     * simply not created.
     */
    public static void onCoreChargedHit(AbstractArrow arrow, float amount, Player owner, LivingEntity hit) {
        Level level = arrow.m_9236_();
        if (level.f_46443_) return;
        if (!arrow.getPersistentData().m_128471_(VortexCoreItem.TAG_VORTEX_CHARGE)) return;

        double base = Math.max(0.0f, amount) * Math.max(0.0, Config.VORTEXCORE_DAMAGE_MULT.get());
        int n = Math.max(0, Config.VORTEXCORE_COUNT.get());

        for (int i = 0; i < n; i++) {
            spawnPhantomArrow(level, owner, hit, base, 1.0);
        }
    }

    /**
     * Returns false, and spawns nothing, when no spawn point is found. Otherwise the phantom
     * starts at that point, moving straight at the target's centre at
     * VortexPhantomArrow.getFlightSpeed(), with damage actualDamage × ratio.
     */
    public static boolean spawnPhantomArrow(Level level, Player owner, LivingEntity target, double actualDamage, double ratio) {
        Vec3 ownerCenter = owner.m_20191_().m_82399_();
        Vec3 targetCenter = target.m_20191_().m_82399_();

        Vec3 spawn = findPhantomSpawnPos(level, owner, ownerCenter, targetCenter);
        if (spawn == null) return false;

        VortexPhantomArrow phantom = new VortexPhantomArrow(ModEntities.VORTEX_PHANTOM_ARROW.get(), level);
        phantom.m_5602_(owner);
        phantom.setTarget(target);
        phantom.m_6034_(spawn.f_82479_, spawn.f_82480_, spawn.f_82481_);

        Vec3 dir = targetCenter.m_82546_(spawn).m_82541_();
        phantom.m_20256_(dir.m_82490_(VortexPhantomArrow.getFlightSpeed()));
        double dHoriz = dir.m_165924_();
        // Yaw is atan2(x, z) and pitch is atan2(y, horizontal length) of the flight direction,
        // both in degrees; they are also copied into f_19859_ and f_19860_ so those fields match
        // the new rotation.
        phantom.m_146922_((float) (Math.atan2(dir.f_82479_, dir.f_82481_) * 180.0 / (float) Math.PI));
        phantom.m_146926_((float) (Math.atan2(dir.f_82480_, dHoriz) * 180.0 / (float) Math.PI));
        phantom.f_19859_ = phantom.m_146908_();
        phantom.f_19860_ = phantom.m_146909_();

        phantom.m_36781_(actualDamage * ratio);

        level.m_7967_(phantom);
        return true;
    }

    // Picks a random free point inside a sphere around the owner with a clear line to the target
    private static Vec3 findPhantomSpawnPos(Level level, Player owner, Vec3 ownerCenter, Vec3 targetCenter) {
        AABB ownerBox = owner.m_20191_().m_82400_(0.1);
        for (int attempt = 0; attempt < 40; attempt++) {
            // Up to 40 samples: a uniform angle, a uniform cosine u and a cube-root radius
            // together give points spread evenly through the sphere's volume. A point is rejected
            // if it lies in the owner's box grown by 0.1, if its block is not m_60795_, or if a
            // collider block blocks the line to the target (fluids are ignored). After 40
            // rejections the method returns null.
            double theta = level.m_213780_().m_188500_() * Math.PI * 2.0;
            double u = 2.0 * level.m_213780_().m_188500_() - 1.0;
            double s = Math.sqrt(1.0 - u * u);
            double r = PHANTOM_SPAWN_RADIUS * Math.cbrt(level.m_213780_().m_188500_());
            double x = ownerCenter.f_82479_ + r * s * Math.cos(theta);
            double y = ownerCenter.f_82480_ + r * u;
            double z = ownerCenter.f_82481_ + r * s * Math.sin(theta);
            if (ownerBox.m_82393_(x, y, z)) continue;
            if (!level.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_()) continue;
            Vec3 p = new Vec3(x, y, z);
            BlockHitResult clip = level.m_45547_(new ClipContext(
                    p, targetCenter, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner));
            if (clip.m_6662_() == HitResult.Type.MISS) return p;
        }
        return null;
    }
}

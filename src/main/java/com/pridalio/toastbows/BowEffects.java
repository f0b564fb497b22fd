/*
 * Turns a bow's on-hit effect into spawned entities or bonus damage on the server. getEffect maps
 * a bow item to an Effect, and getEffectForArrow maps an arrow to an Effect from its persistent
 * data. trigger then sends that Effect to one handler per effect. Chrono keeps its per-target
 * state in ChronoMarkTracker, while bees, singularities and snowstorms are new entities added to
 * the level. markCloneArrow writes the persistent-data flags onto a cloned projectile so it
 * behaves like an arrow from the same bow.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.entity.HoneyBee;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.entity.SingularityEntity;
import com.pridalio.toastbows.entity.SnowstormEntity;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.DaedalusBowItem;
import com.pridalio.toastbows.item.custom.VortexBowItem;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BowEffects {

    public enum Effect { NONE, CHRONO, BEESHONEY, SINGULARITY, SNOW }

    private BowEffects() {}

    /**
     * Only the snow charge key is consulted, so an arrow without it yields NONE even if a
     * "bow_effect" string is stored on it.
     */
    public static Effect getEffectForArrow(AbstractArrow arrow) {
        if (arrow.getPersistentData().m_128441_("toasts_snow_charge")) {
            return Effect.SNOW;
        }
        return Effect.NONE;
    }

    public static Effect getEffect(Item item) {
        if (item == Moditems.CHRONO.get()) return Effect.CHRONO;
        if (item == Moditems.BEESHONEY.get()) return Effect.BEESHONEY;
        if (item == Moditems.SINGULARITY.get()) return Effect.SINGULARITY;
        if (item == Moditems.SNOWBOW.get()) return Effect.SNOW;
        return Effect.NONE;
    }

    /**
     * Apply a bow's on-hit effect. Runs on the server side only; {@code damageMultiplier}
     * scales the damage of the spawned bees, singularity or snowstorm.
     */
    public static void trigger(Effect effect, Level level, Vec3 hitPos, Entity hitEntity,
                               Entity owner, float arrowDamage, float chargeRatio, float damageMultiplier) {
        // The early return on the level's client-side flag keeps entity spawning and damage off
        // the client, and filtering NONE here means the switch needs no NONE branch.
        if (level.f_46443_ || effect == Effect.NONE) return;
        switch (effect) {
            case CHRONO     -> triggerChrono(level, hitEntity, owner, arrowDamage);
            case BEESHONEY  -> triggerBeeshoney(level, hitPos, hitEntity, owner, arrowDamage, damageMultiplier);
            case SINGULARITY -> triggerSingularity(level, hitPos, owner, damageMultiplier);
            case SNOW       -> triggerSnow(level, hitPos, hitEntity, owner, chargeRatio, damageMultiplier);
        }
    }

    /**
     * Tag a cloned projectile with the per-bow flags for the bow it was cloned from.
     * Does nothing for a null or empty {@code bowStack}.
     */
    public static void markCloneArrow(ItemStack bowStack, AbstractArrow arrow) {
        if (bowStack == null || bowStack.m_41619_()) return;
        Item bow = bowStack.m_41720_();

        Effect effect = getEffect(bow);
        if (effect != Effect.NONE) {
            // A full charge of 1.0 is stored so getEffectForArrow recognises the clone as SNOW.
            if (effect == Effect.SNOW) {
                arrow.getPersistentData().m_128350_("toasts_snow_charge", 1.0F);
            }
            arrow.getPersistentData().m_128359_("bow_effect", effect.name());
        }
        // The flag check makes the sky redirect run at most once per arrow, even if the same arrow
        // is marked again.
        if (bow instanceof DaedalusBowItem && !arrow.getPersistentData().m_128471_("toasts_daedalus")) {
            arrow.getPersistentData().m_128379_("toasts_daedalus", true);
            DaedalusBowItem.redirectArrowFromSky(arrow);
        }
        if (bow instanceof VortexBowItem
                && !arrow.getPersistentData().m_128471_("toasts_vortex_arrow")) {
            arrow.getPersistentData().m_128379_("toasts_vortex_arrow", true);
            // Clones are always tagged as fully charged.
            arrow.getPersistentData().m_128379_("toasts_vortex_full", true);
        }
    }

    // === Chrono ===
    /** The first hit marks the target; a hit on a marked target adds its damage and settles the mark at once. */
    private static void triggerChrono(Level level, Entity hitEntity, Entity owner, float arrowDamage) {
        // Hits on non-living entities, or a null hit, leave no chrono effect.
        if (!(hitEntity instanceof LivingEntity target)) return;
        UUID targetId = target.m_20148_();

        // Settlement damage is attributed to the owner when it is a living entity,
        // otherwise a generic source is used.
        DamageSource settleSource = owner instanceof LivingEntity ownerLiving
                ? target.m_269291_().m_269104_(ownerLiving, ownerLiving)
                : target.m_269291_().m_269425_();

        // Example with a bonus multiplier of 1.5: a first hit of 6 only marks the target. A second
        // hit of 4 raises the total to 10, and settle returns 15, which is applied at once. A mark
        // that is never hit again is applied later by ChronoMarkTracker.tickExpired once its
        // duration has passed.
        if (ChronoMarkTracker.isMarked(targetId)) {
            // Already marked — accumulate this shot's damage, settle immediately.
            ChronoMarkTracker.addDamage(targetId, arrowDamage);
            float total = ChronoMarkTracker.settle(targetId);
            // settle returns -1 when no mark existed, and this guard also skips a zero total.
            if (total > 0) target.m_6469_(settleSource, total);
        } else {
            // First mark: store this shot's damage for future settlement.
            ChronoMarkTracker.mark(targetId, arrowDamage, level.m_46467_(), owner != null ? owner.m_20148_() : null);
        }
    }

    // === Beeshoney ===
    private static void triggerBeeshoney(Level level, Vec3 hitPos, Entity hitEntity, Entity owner, float arrowDamage, float damageMultiplier) {
        double divisor = Config.BEESHONEY_DIVISOR.get();
        // Example: arrow damage 9 with divisor 4 gives ceil(2.25) = 3 bees. A damage of 0 gives no
        // bees.
        int beeCount = (int) Math.ceil(arrowDamage / divisor);
        // Falls back to the nearest hostile when the hit was not a living entity. This can still
        // be null, and then the bees spawn at the hit position.
        LivingEntity target = (hitEntity instanceof LivingEntity le) ? le : findNearestHostile(level, hitPos, owner);
        spawnBees(level, hitPos, target, beeCount, owner, damageMultiplier);
    }

    // === Singularity ===
    private static void triggerSingularity(Level level, Vec3 hitPos, Entity owner, float damageMultiplier) {
        // The singularity sits on top of the first solid block below the hit, not at the hit point
        // itself.
        Vec3 floorPos = findFloorBelow(level, hitPos);
        SingularityEntity sing = ModEntities.SINGULARITY.get().m_20615_(level);
        // When the entity type yields no instance, nothing is spawned.
        if (sing != null) {
            sing.m_146884_(floorPos);
            sing.setOwner(owner);
            sing.setDamageScale(damageMultiplier);
            level.m_7967_(sing);
        }
    }

    // === Snow ===
    private static void triggerSnow(Level level, Vec3 hitPos, Entity hitEntity, Entity owner, float chargeRatio, float damageMultiplier) {
        // The storm is spawned 3 blocks above the hit point.
        SnowstormEntity storm = new SnowstormEntity(level, hitPos.f_82479_, hitPos.f_82480_ + 3, hitPos.f_82481_);
        storm.setOwner(owner);
        storm.setDamageScale(damageMultiplier);
        // Storm follows the hit entity if it is still alive.
        if (hitEntity != null && hitEntity.m_6084_()) storm.setFollowTarget(hitEntity);
        int draw = Config.SNOWBOW_DRAW.get();
        double ratio = Config.SNOWBOW_DURATION_RATIO.get();
        // The charge is clamped to [0,1]. Example: draw 20, ratio 5.0 and charge 0.5 give a
        // lifetime of round(20 × 5.0 × 0.5) = 50 ticks.
        float charge = Math.max(0f, Math.min(1f, chargeRatio));
        storm.setLifetimeTicks((int) Math.round(draw * ratio * charge));
        level.m_7967_(storm);
    }

    // === Bee helpers ===
    private static void spawnBees(Level level, Vec3 pos, LivingEntity target, int count, Entity owner, float damageMultiplier) {
        LivingEntity refOwner = (owner instanceof LivingEntity le) ? le : null;
        // Per-bee damage scales with the damage multiplier and, if enabled, with the
        // owning player's arrow damage attribute.
        double beeDamage = Config.BEESHONEY_BEE_DAMAGE.get() * Math.max(0f, damageMultiplier);
        boolean useArrowDamage = Config.BEESHONEY_USE_ARROW_DAMAGE.get();
        // The attribute scaling applies only when the owner is a player. Any other living owner
        // still becomes the bee's summoner, but without the attribute factor.
        if (useArrowDamage && refOwner instanceof Player player) {
            AttributeInstance attr = player.m_21051_(ModAttributes.ARROW_DAMAGE.get());
            if (attr != null) beeDamage *= attr.m_22135_();
        }

        for (int i = 0; i < count; i++) {
            HoneyBee bee = new HoneyBee(ModEntities.HONEY_BEE.get(), level);
            bee.setSummoner(refOwner, target);
            bee.m_21051_(Attributes.f_22281_).m_22100_(beeDamage);

            // Each bee picks its own random spot around the target, so bees do not stack on one
            // point.
            Vec3 spawnPos = (target != null) ? findSpawnPosAroundTarget(level, target) : pos;
            bee.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_,
                    level.f_46441_.m_188501_() * 360f, 0f);
            level.m_7967_(bee);
        }
    }

    /**
     * Tries up to 20 random points on a ring 1.5 to 2.5 blocks from the target. At each point it
     * checks the block half a block above the target's feet, then the one above that, and returns
     * the first that is air.
     */
    private static Vec3 findSpawnPosAroundTarget(Level level, LivingEntity target) {
        Vec3 center = target.m_20182_();
        for (int i = 0; i < 20; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            double dist = 1.5 + level.f_46441_.m_188500_();
            double x = center.f_82479_ + Math.cos(angle) * dist;
            double z = center.f_82481_ + Math.sin(angle) * dist;
            double y = center.f_82480_ + 0.5;
            BlockPos bp = BlockPos.m_274561_(x, y, z);
            if (level.m_8055_(bp).m_60795_()) return new Vec3(x, y, z);
            bp = BlockPos.m_274561_(x, y + 1, z);
            if (level.m_8055_(bp).m_60795_()) return new Vec3(x, y + 1, z);
        }
        // If all 20 tries hit non-air blocks, it falls back to 1.5 blocks straight above the
        // target.
        return new Vec3(center.f_82479_, center.f_82480_ + 1.5, center.f_82481_);
    }

    private static LivingEntity findNearestHostile(Level level, Vec3 pos, Entity owner) {
        LivingEntity ref = (owner instanceof LivingEntity le) ? le : null;
        // Without a living owner there is nothing to protect, so no target is chosen.
        if (ref == null) return null;
        double range = Config.BEESHONEY_TARGET_RANGE.get();
        // The search volume is a cube reaching range blocks out from the hit on each axis, not a
        // sphere.
        AABB searchBox = new AABB(
                pos.f_82479_ - range, pos.f_82480_ - range, pos.f_82481_ - range,
                pos.f_82479_ + range, pos.f_82480_ + range, pos.f_82481_ + range
        );
        // A mob qualifies if it is alive and is either an Enemy or currently targeting the owner.
        List<Mob> mobs = level.m_6443_(Mob.class, searchBox, mob -> {
            if (!mob.m_6084_()) return false;
            if (mob instanceof Enemy) return true;
            LivingEntity target = mob.m_5448_();
            return target != null && target.equals(ref);
        });
        if (mobs.isEmpty()) return null;
        // Mobs are compared by squared distance to the hit position, which orders them the same as
        // true distance.
        return mobs.stream()
                .min(Comparator.comparingDouble(m -> m.m_20238_(pos)))
                .orElse(null);
    }

    public static Vec3 findFloorBelow(Level level, Vec3 hitPos) {
        // Math.floor before the cast puts negative coordinates in the right block. For example,
        // -0.3 maps to -1, where a plain cast would give 0.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
            (int) Math.floor(hitPos.f_82479_), (int) Math.floor(hitPos.f_82480_), (int) Math.floor(hitPos.f_82481_)
        );
        // Walks down one block at a time while the block is air, stopping at the level's minimum
        // height. Above a bottomless column it therefore lands at the minimum height.
        while (pos.m_123342_() > level.m_141937_() && level.m_8055_(pos).m_60795_()) {
            pos.m_122184_(0, -1, 0);
        }
        // Example: a hit at (10.2, 70.3, -4.7) with ground at y=64 stops at block (10, 64, -5) and
        // returns (10.5, 65.0, -4.5), the top centre of that block.
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
    }
}

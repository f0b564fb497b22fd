/*
 * Arrow whose behaviour depends on a Disguise value and a group id shared through
 * DusklightTracker. WATER recomputes the m_20242_ flag each tick from the m_46855_ check on its
 * box. ECHO records its launch speed once, then after each vanilla step sweeps the segment it just
 * travelled for blocks and entities, and detonates into a blast at the first hit. Other disguises
 * go through m_5790_, which deals dusk damage, counts hits per group and target, and adds a fixed
 * bonus at the configured count. Inside the configured day-time window, a random roll from 0 to 4
 * picks lightning, fire, levitation, a damage multiplier or nothing.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.DusklightTracker;
import com.pridalio.toastbows.effect.ModEffects;

import java.util.UUID;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class DusklightArrow extends Arrow {

    /**
     * Key for the toasts_bows:duskdamage type; duskDamageSource resolves it against the level's
     * registry on every call.
     */
    private static final ResourceKey<DamageType> DUSK_DAMAGE =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("toasts_bows", "duskdamage"));

    // Arrow disguises
    public enum Disguise {NONE, DIAMOND, WATER, ECHO, MELTY}

    /**
     * A fresh random id per arrow unless setGroupId shares one; arrows with the same id add to one
     * hit count per target.
     */
    private UUID groupId = UUID.randomUUID();

    private Disguise disguise = Disguise.NONE;

    // Echo Arrow state
    private static final float MAX_ARROW_SPEED = 3.0f;
    /**
     * Launch speed as a fraction of MAX_ARROW_SPEED, capped at 1, captured on the first ECHO tick;
     * e.g. speed 1.5 gives 0.5, which halves explosion damage. It stays 1.0 for other disguises.
     */
    private float drawPower = 1.0f;
    private boolean powerCaptured = false;

    public DusklightArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public DusklightArrow(Level level, LivingEntity shooter) {
        super(level, shooter);
    }

    // Group id and disguise getters and setters
    public void setGroupId(UUID id) {
        this.groupId = id;
    }

    public UUID getGroupId() {
        return this.groupId;
    }

    public void setDisguise(Disguise disguise) {
        this.disguise = disguise;
    }

    public Disguise getDisguise() {
        return this.disguise;
    }

    /**
     * With no owner, the arrow itself stands as both the direct and the causing entity.
     */
    private DamageSource duskDamageSource() {
        Registry<DamageType> registry = m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_);
        var holder = registry.m_246971_(DUSK_DAMAGE);
        Entity owner = m_19749_();
        return new DamageSource(holder, this, owner != null ? owner : this);
    }

    // Whether current world time is between noon and night start (configurables)
    private boolean isBetweenNoonAndNight() {
        // Modulo 24000 folds total time into one day, e.g. 30000 becomes 6000. The window includes
        // start and excludes end, and never matches when start >= end, so it cannot wrap past
        // midnight.
        long dayTime = m_9236_().m_46468_() % 24000L;
        int start = Config.DUSKLIGHT_TIME_START.get();
        int end = Config.DUSKLIGHT_TIME_END.get();
        return dayTime >= start && dayTime < end;
    }

    // Apply the time-dependent effect (indices 0,1,2)
    private void applyTimeEffect(LivingEntity target, int effectIndex) {

        // Only 0, 1 and 2 act here; callers apply the multiplier for 3 themselves and never pass 3
        // or 4.
        switch (effectIndex) {

            case 0 -> {
                LightningBolt bolt = EntityType.f_20465_.m_20615_(m_9236_());
                // If the entity type yields no bolt, nothing spawns.
                if (bolt != null) {
                    bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                    m_9236_().m_7967_(bolt);
                }                                      // Lightning
            }
            case 1 -> target.m_20254_(Config.DUSKLIGHT_FIRE_SECONDS.get()); // Fire
            case 2 -> target.m_7292_(new MobEffectInstance(                  // Levitation
                    MobEffects.f_19620_,
                    Config.DUSKLIGHT_LEVITATION_DURATION.get(),
                    Config.DUSKLIGHT_LEVITATION_AMPLIFIER.get()));
            case 3, 4 -> { /* 3 = Five·Times, 4 = Nothing special */ }
        }
    }

    @Override
    public void m_8119_() {
        // Water Arrow management
        if (disguise == Disguise.WATER) {
            // Recomputed every tick before the vanilla step, so leaving water clears the flag
            // again.
            boolean reallyInWater = m_9236_().m_46855_(m_20191_());
            m_20242_(reallyInWater);
        }

        // Echo Arrow management (capture power, then sweep the travelled segment)
        if (disguise == Disguise.ECHO) {
            // Read once, before the first vanilla step changes the velocity; later ticks reuse
            // drawPower.
            if (!powerCaptured) {
                double speed = m_20184_().m_82553_();
                drawPower = (float) Math.min(speed / MAX_ARROW_SPEED, 1.0);
                powerCaptured = true;
            }
            // Record position before movement to build a segment
            net.minecraft.world.phys.Vec3 prev =
                    new net.minecraft.world.phys.Vec3(f_19854_, f_19855_, f_19856_);
            super.m_8119_(); // vanilla movement + onHit* callbacks
            // Skip on the client or if the arrow was already removed
            if (m_9236_().f_46443_ || m_213877_()) return;
            // Server only: block sweep then entity sweep for THIS segment only
            net.minecraft.world.phys.Vec3 curr = m_20182_();
            // The block sweep runs first, so any block collider on the segment triggers detonation
            // at the block hit point, even when an entity lies nearer on the same segment.
            net.minecraft.world.phys.HitResult blockHit = m_9236_().m_45547_(
                    new net.minecraft.world.level.ClipContext(prev, curr,
                            net.minecraft.world.level.ClipContext.Block.COLLIDER,
                            net.minecraft.world.level.ClipContext.Fluid.NONE, this));
            if (blockHit != null && blockHit.m_6662_()
                    != net.minecraft.world.phys.HitResult.Type.MISS) {
                detonateEcho(blockHit.m_82450_());
                return;
            }
            // The search box is the segment grown by 0.4; each candidate's box is grown by 0.3 and
            // clipped against the segment, and the clip point nearest prev by squared distance
            // wins.
            AABB path = new AABB(prev, curr).m_82400_(0.4);
            double best = Double.MAX_VALUE;
            net.minecraft.world.phys.EntityHitResult bestHit = null;
            for (Entity e : m_9236_().m_45933_(this, path)) {
                // Excluding the owner keeps the shooter from setting off its own arrow.
                if (e == this || e == m_19749_() || !e.m_6087_() || e.m_5833_()) continue;
                AABB box = e.m_20191_().m_82400_(0.3);
                var opt = box.m_82371_(prev, curr);
                if (opt.isPresent()) {
                    double d = prev.m_82557_(opt.get());
                    if (d < best) {
                        best = d;
                        bestHit = new net.minecraft.world.phys.EntityHitResult(e, opt.get());
                    }
                }
            }
            if (bestHit != null) {
                // Detonates at the entity's position, not at the clip point.
                detonateEcho(bestHit.m_82443_().m_20182_());
            }
            // Return skips the trailing super call, which already ran once this tick.
            return;
        }

        super.m_8119_();
    }

    /**
     * The guard stops a second detonation once the arrow is removed, e.g. after m_5790_ has
     * already detonated it during the vanilla step. The blast runs only on the server, but
     * m_146870_ runs on both sides.
     */
    private void detonateEcho(Vec3 center) {
        if (m_213877_()) return;
        if (!m_9236_().f_46443_) explodeEcho(center);
        m_146870_();
    }

    private void explodeEcho(Vec3 center) {
        var level = m_9236_();
        Entity owner = m_19749_();
        // Damage chain: base damage, times the player owner's ARROW_DAMAGE attribute if present,
        // times drawPower, times the config multiplier; e.g. 2.0 × 1.5 × 0.5 × 2.0 = 3.0.
        float directDamage = (float) m_36789_();
        if (owner instanceof net.minecraft.world.entity.player.Player player) {
            var attr = player.m_21051_(
                    com.pridalio.toastbows.ModAttributes.ARROW_DAMAGE.get());
            if (attr != null) directDamage *= (float) attr.m_22135_();
        }
        directDamage *= drawPower;
        directDamage *= Config.ECHO_ARROW_EXPLOSION_DAMAGE_MULT.get().floatValue();
        // Non-destructive explosion used as the damage source
        Explosion dummy = new Explosion(level, owner, center.f_82479_, center.f_82480_,
                center.f_82481_, 2.0f, false, Explosion.BlockInteraction.KEEP);
        if (level instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123746_,
                    center.f_82479_, center.f_82480_, center.f_82481_,
                    16, 0.3, 0.3, 0.3, 0.15);
        }
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                net.minecraft.sounds.SoundEvents.f_11913_,
                net.minecraft.sounds.SoundSource.BLOCKS, 1.5f, 1.0f);
        // dummy is never exploded here; only the damage source built from it is used.
        DamageSource src = level.m_269111_().m_269093_(dummy);
        // Squared radius: the 4-block cube is trimmed to a sphere of radius 2 by comparing squared
        // distance.
        double r2 = 4.0;
        // Scan entities in a box around the center, then filter by radius
        AABB area = new AABB(
                center.f_82479_ - 2.0, center.f_82480_ - 2.0, center.f_82481_ - 2.0,
                center.f_82479_ + 2.0, center.f_82480_ + 2.0, center.f_82481_ + 2.0);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, area)) {
            if (e == owner || e.m_5833_() || !e.m_6087_()) continue;
            if (e.m_20238_(center) > r2) continue;
            e.f_19802_ = 0;
            float boomDamage = directDamage;
            int timeEffect = -1;
            // Each entity gets its own roll, so one blast can mix effects, and a roll of 3
            // multiplies only that entity's damage.
            if (isBetweenNoonAndNight()) {
                timeEffect = f_19796_.m_188503_(5);
                if (timeEffect == 3) boomDamage *= Config.DUSKLIGHT_FIVE_TIMES_MULT.get().floatValue();
            }
            e.m_6469_(src, boomDamage);
            if (timeEffect >= 0 && timeEffect != 3 && timeEffect != 4) applyTimeEffect(e, timeEffect);
        }
    }

    private void applyMelty(LivingEntity target) {
        int duration = Config.MELTY_DURATION.get();   // in ticks
        int maxLevel = Config.MELTY_MAX_LEVEL.get();
        // A non-positive duration or max level turns Melty off.
        if (duration <= 0 || maxLevel <= 0) return;

        MobEffectInstance existing = target.m_21124_(ModEffects.MELTY.get());
        int amplifier = 0;
        // Each hit raises the amplifier by one, capped at maxLevel - 1, and restarts the duration;
        // e.g. with max 3, successive hits give 0, 1, 2, 2.
        if (existing != null) {
            amplifier = existing.m_19564_() + 1;
            if (amplifier >= maxLevel) amplifier = maxLevel - 1;
        }
        target.m_7292_(new MobEffectInstance(ModEffects.MELTY.get(), duration, amplifier));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // ECHO arrows skip direct damage, tracking and Melty; they only detonate.
        if (disguise == Disguise.ECHO) {
            detonateEcho(result.m_82443_().m_20182_());
            return;
        }
        // Damage, tracking and effects run only on the server; m_146870_ below runs on both sides.
        if (!m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity target) {
            target.f_19802_ = 0;
            double savedDamage = (double) this.m_36789_();
            int timeEffect = -1;
            if (this.isBetweenNoonAndNight()) {
                // Rolled before damage because a roll of 3 changes the damage.
                timeEffect = this.f_19796_.m_188503_(5);
            }
            // Apply base arrow damage
            float arrowDamage = (float) savedDamage;
            if (timeEffect == 3) {
                arrowDamage *= Config.DUSKLIGHT_FIVE_TIMES_MULT.get().floatValue();
            }
            // Zero damage skips the hit, but the hit is still counted below.
            if (arrowDamage > 0.0F) {
                target.m_6469_(this.duskDamageSource(), arrowDamage);
            }
            // Track hits and apply full damage after threshold
            int hitsNeeded = Config.DUSKLIGHT_HITS_NEEDED.get();
            // Equality means the bonus fires once, at exactly hitsNeeded, after which clearGroup
            // restarts the count at 1; with hitsNeeded of 0 or less it never fires.
            int hitCount = DusklightTracker.recordHit(this.groupId, target.m_20148_());
            if (hitCount == hitsNeeded) {
                DusklightTracker.clearGroup(this.groupId, target.m_20148_());
                float fullHitDamage = Config.DUSKLIGHT_FULL_HIT_DAMAGE.get().floatValue();
                target.f_19802_ = 0;
                target.m_6469_(this.duskDamageSource(), fullHitDamage);
                target.f_19802_ = 0;
            }
            // Runs after all damage; the override only delegates to super.
            this.m_7761_(target);
            // Melty Arrow management
            if (disguise == Disguise.MELTY) {
                applyMelty(target);
            }
            // Special effects
            if (timeEffect >= 0 && timeEffect != 3 && timeEffect != 4) {
                this.applyTimeEffect(target, timeEffect);
            }
        }
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Block hits keep vanilla behaviour; for ECHO, block contact is also caught by the segment
        // sweep in m_8119_.
        super.m_8060_(result);
    }

    @Override
    protected void m_7761_(LivingEntity target) {
        super.m_7761_(target);
    }

    // Overridden to prevent item drops
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        // Builds the add-entity packet from this arrow's own state.
        return new ClientboundAddEntityPacket(this);
    }
}

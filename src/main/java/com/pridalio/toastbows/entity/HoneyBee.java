package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Toast Honey Bee — a tiny flying bee that seeks out hostile mobs and stings them.
 *
 * Behaviour:
 * - Each bee has a ticksAlive counter and expires after 100 ticks (5 s).
 * - Without a target it wanders, picking a new random direction every few ticks.
 * - Otherwise it flies toward the nearest hostile mob (or one targeting the summoner)
 *   within 32 blocks.
 * - When a bee touches its target or comes within ~1.3 blocks of it, it stings
 *   (basic damage per the configured stats) and then hops away.
 *
 * Unless Config.BEESHONEY_BEE_IS_MOB is set, bees cannot be hurt.
 */
public class HoneyBee extends PathfinderMob {

    private static final int   LIFETIME_TICKS   = 100;   // 5 seconds
    private static final double SPEED           = 0.45;
    private static final double ATTACK_RANGE    = 1.3;
    /**
     * Ticks between stings. Overlapping the target clears it early.
     */
    private static final int   ATTACK_COOLDOWN  = 12;

    /**
     * Whether the bee can be hurt. Read from Config.BEESHONEY_BEE_IS_MOB
     * when the summoner is set, and kept in the saved data.
     */
    private boolean beeIsMob      = true;

    private int         ticksAlive    = 0;
    private int         attackCooldown = 0;
    private int         targetId       = -1;   // opponent entity ID, -1 = none (wandering while <0)
    /**
     * Entity ID of the player (or any owner) who fired this bee, or -1 if unknown.
     * The hostile search skips this entity, and the bee takes no damage from it.
     */
    private int         summonerId     = -1;
    /** UUIDs saved for the summoner and the target: runtime IDs do not survive a reload, so they are found again by UUID. */
    private UUID        summonerUuid;
    private UUID        targetUuid;

    /**
     * Starts at zero, and wanderTicks starts at 0, so the first tick without a target picks a
     * direction at once.
     */
    private Vec3        wanderDir      = Vec3.f_82478_;
    private int         wanderTicks    = 0;
    private static final int    WANDER_CHANGE_INTERVAL = 4;
    private static final double WANDER_SPEED           = 0.28;

    public HoneyBee(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        // Keep flight simple — we move via direct setDeltaMovement so no AI is needed.
        this.m_21557_(true);
        AttributeInstance kb = this.m_21051_(Attributes.f_22282_);
        // Skipped when the entity has no such attribute.
        if (kb != null) kb.m_22100_(0.0);
    }

    // No AI goals or pathfinding needed — we steer with setDeltaMovement directly.

    /** Sets the summoner and optional first target, and reads the mob flag from config. */
    public void setSummoner(LivingEntity summoner, LivingEntity initialTarget) {
        // With a null summoner the ids stay -1 and no owner name is set.
        if (summoner != null) {
            this.summonerId = summoner.m_19879_();
            this.summonerUuid = summoner.m_20148_();
            String ownerName = summoner.m_7755_().getString();
            this.m_6593_(Component.m_237110_(
                    "entity.toasts_bows.honey_bee.owner", ownerName));
            this.m_20340_(false);
        }
        if (initialTarget != null) {
            // Only the runtime id is kept. Saving turns it into a UUID.
            this.targetId = initialTarget.m_19879_();
        }
        // Read once per bee, so later config changes leave existing bees alone. Loading overrides
        // it from the tag, and a bee never given a summoner keeps true.
        beeIsMob = Config.BEESHONEY_BEE_IS_MOB.get();
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Config is false → invulnerable.
        if (!beeIsMob) return false;
        // Never take damage from the summoner or their projectiles.
        Entity summoner = summonerId >= 0 ? m_9236_().m_6815_(summonerId) : null;
        // Protection works only while the summoner can be found by id. If the lookup fails, the
        // summoner's damage goes through.
        if (summoner != null) {
            Entity attacker = source.m_7639_();
            if (attacker == summoner) return false;
            if (attacker instanceof Projectile proj && proj.m_19749_() == summoner) return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_6097_() { return beeIsMob; }

    @Override
    public void m_6667_(DamageSource damageSource) {
        m_146870_();
    }

    /** Stings the target without changing its motion; credits the summoner if it is a player. */
    @Override
    public boolean m_7327_(Entity target) {
        // The target's motion is captured before the damage and put back afterwards, so the sting
        // itself does not push the target.
        Vec3 savedMotion = target.m_20184_();
        float damage = (float) this.m_21133_(Attributes.f_22281_);
        // Resolved on every sting. If the summoner is not a player, the bee itself is the damage
        // source.
        LivingEntity summoner = summonerId >= 0 && m_9236_().m_6815_(summonerId) instanceof LivingEntity le ? le : null;
        DamageSource damageSource = summoner instanceof Player player
                ? this.m_269291_().m_269075_(player)
                : this.m_269291_().m_269333_(this);
        boolean hurt = target.m_6469_(damageSource, damage);
        if (hurt) {
            this.m_19970_(this, target);
            this.m_21335_(target);
            target.m_20256_(savedMotion);
            target.f_19864_ = true;
        }
        return hurt;
    }

    @Override
    public int m_213860_() { return 0; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;

        // After a load: find the summoner and the target again by their saved UUIDs.
        if (summonerId < 0 && summonerUuid != null) {
            Entity s = ((ServerLevel) m_9236_()).m_8791_(summonerUuid);
            if (s != null) summonerId = s.m_19879_();
        }
        // Tried once after a load and then cleared, found or not. A target not yet loaded is
        // dropped, and the bee searches again.
        if (targetUuid != null) {
            Entity t = ((ServerLevel) m_9236_()).m_8791_(targetUuid);
            if (t != null) targetId = t.m_19879_();
            targetUuid = null;
        }

        // ticksAlive is saved, so the 100-tick lifetime carries over a reload. The check below at
        // 100 + 120 = 220 is a second limit.
        if (++ticksAlive > LIFETIME_TICKS) {
            m_146870_();
            return;
        }

        // Hard cap on the entity's total age.
        if (f_19797_ > LIFETIME_TICKS + 120) {
            m_146870_();
            return;
        }

        // Decremented before the range check. After a sting sets it to 12, the next sting in range
        // comes 12 ticks later.
        if (attackCooldown > 0) attackCooldown--;

        // Re-resolve target if it is gone or dead.
        LivingEntity target = (m_9236_().m_6815_(targetId) instanceof LivingEntity le && le.m_6084_())
                ? le : null;

        if (target == null) {
            LivingEntity summoner = this.summonerId >= 0
                    ? (m_9236_().m_6815_(summonerId) instanceof LivingEntity le ? le : null)
                    : null;
            target = findNearestHostile(summoner);
            // -1 when nothing is found, which switches this tick to wandering.
            targetId = target != null ? target.m_19879_() : -1;
        }

        Vec3 desired;
        if (target != null) {
            // Fly toward target
            Vec3 center = target.m_20191_().m_82399_();
            // The normalized direction times SPEED gives 0.45 blocks per tick at any distance.
            Vec3 toTarget = center.m_82546_(this.m_20182_()).m_82541_();
            desired = toTarget.m_82490_(SPEED);

            boolean overlapping = this.m_20191_().m_82381_(target.m_20191_());
            if (overlapping || m_20270_(target) <= ATTACK_RANGE) {
                // Inside the target's box the bee stings every tick.
                if (overlapping) attackCooldown = 0;
                if (attackCooldown == 0) {
                    target.f_19802_ = 0;
                    boolean hit = this.m_7327_(target);
                    // Cleared again after the sting so the bee's hit does not shield the target
                    // from the next source.
                    target.f_19802_ = 0;
                    // Set even when the sting failed, so a blocked sting still waits 12 ticks.
                    attackCooldown = ATTACK_COOLDOWN;
                    if (hit) {
                        // Hop 4 blocks away in a random horizontal direction
                        double eYaw = f_19796_.m_188500_() * Math.PI * 2;
                        double eX  = Math.cos(eYaw);
                        double eZ  = Math.sin(eYaw);
                        double eY  = f_19796_.m_188500_() * 0.4 - 0.2;
                        // The offset is 4 blocks horizontally in a random direction, and between
                        // -0.2 and 0.2 vertically.
                        this.m_6027_(this.m_20185_() + eX * 4.0, this.m_20186_() + eY, this.m_20189_() + eZ * 4.0);
                    }
                }
            }
        } else {
            // No target — wander, picking a new random direction every few ticks.
            if (wanderTicks-- <= 0) {
                wanderTicks = WANDER_CHANGE_INTERVAL;
                // The vertical part is drawn from [-0.8, 0.8) against [-1, 1) for the others, so
                // wandering tilts less. After normalizing, the speed is always 0.28.
                wanderDir = new Vec3(f_19796_.m_188500_() * 2.0 - 1.0,
                        f_19796_.m_188500_() * 1.6 - 0.8,
                        f_19796_.m_188500_() * 2.0 - 1.0).m_82541_();
            }
            desired = wanderDir.m_82490_(WANDER_SPEED);
        }

        this.m_20256_(desired);
        this.m_6478_(MoverType.SELF, desired);

        // Face the direction of travel
        if (desired.m_82556_() > 1e-4) {
            // Moving along +z gives yaw 0, and moving along +x gives -90.
            float yaw   = (float)(Math.atan2(-desired.f_82479_, desired.f_82481_) * (180.0 / Math.PI));
            float pitch = (float)(-Math.atan2(desired.f_82480_,
                    Math.sqrt(desired.f_82479_ * desired.f_82479_ + desired.f_82481_ * desired.f_82481_))
                    * (180.0 / Math.PI));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
            this.f_20883_ = yaw;
            this.f_20885_ = yaw;
        }
    }

    /** Finds the nearest non-player hostile mob within 32 blocks. */
    private LivingEntity findNearestHostile(LivingEntity summoner) {
        // The box reaches 32 in every direction, so its corners lie up to about 55 blocks away (32
        // × √3). The nearest is chosen by squared distance.
        AABB box = this.m_20191_().m_82400_(32.0);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (Entity e : m_9236_().m_6249_(this, box, en ->
                en instanceof LivingEntity le && le.m_6084_() && le != this && le != summoner)) {
            if (e instanceof LivingEntity le && isHostileTo(le, summoner)) {
                double d = this.m_20280_(e);
                if (d < bestDist) { bestDist = d; best = le; }
            }
        }
        return best;
    }

    /**
     * Returns true if the candidate is a real hostile mob worth stinging.
     */
    private boolean isHostileTo(LivingEntity candidate, LivingEntity summoner) {
        // Vanilla Enemy (skeletons, zombies, creepers, spiders, blazes, etc.)
        if (candidate instanceof Enemy) return true;
        // Any mob currently targeting the summoner
        if (candidate instanceof Mob mob) {
            LivingEntity t = mob.m_5448_();
            // With a null summoner this is always false, so only Enemy instances qualify.
            return t != null && t.equals(summoner);
        }
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("TicksAlive", ticksAlive);
        tag.m_128405_("AttackCooldown", attackCooldown);
        // Saved as a UUID only if the target still exists. Otherwise the bee searches anew after
        // loading.
        Entity target = m_9236_().m_6815_(targetId);
        if (target != null) tag.m_128362_("Target", target.m_20148_());
        if (summonerUuid != null) tag.m_128362_("Summoner", summonerUuid);
        tag.m_128379_("BeeIsMob", beeIsMob);
        if (wanderDir != null) {
            tag.m_128347_("WanderX", wanderDir.f_82479_);
            tag.m_128347_("WanderY", wanderDir.f_82480_);
            tag.m_128347_("WanderZ", wanderDir.f_82481_);
        }
        tag.m_128405_("WanderTicks", wanderTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ticksAlive    = tag.m_128451_("TicksAlive");
        attackCooldown = tag.m_128451_("AttackCooldown");
        targetUuid    = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
        summonerUuid  = tag.m_128403_("Summoner") ? tag.m_128342_("Summoner") : null;
        // Without the key the bee keeps its default of true.
        if (tag.m_128441_("BeeIsMob")) beeIsMob = tag.m_128471_("BeeIsMob");
        if (tag.m_128441_("WanderX") && tag.m_128441_("WanderY") && tag.m_128441_("WanderZ")) {
            wanderDir = new Vec3(tag.m_128459_("WanderX"), tag.m_128459_("WanderY"), tag.m_128459_("WanderZ"));
        }
        wanderTicks   = tag.m_128451_("WanderTicks");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

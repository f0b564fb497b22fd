/*
 * A bat-derived projectile entity, started by launch from a player, flies along its launch
 * direction, charges the nearest living non-bat entity in range, damages it, then flies back to
 * its owner and heals them before it ends. Behaviour is a server-side three-phase state machine
 * driven once per tick by m_8119_, with a shared avoidance routine that sidesteps blocked blocks.
 * Damage comes from totalCost and healing from damageDealt or bloodCost, so setTotalCost and
 * setBloodCost must be called before it flies. A static map limits heals per owner UUID, and
 * save/load keep UUIDs because runtime ids are re-resolved after loading.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.custom.MasterCoreItem;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Batwing extends Bat {
    /**
     * Static, so every Batwing shares one last-heal game time per owner UUID; a missing entry
     * reads as 0.
     */
    private static final Map<UUID, Long> LAST_HEAL_TICK = new WeakHashMap<>();
    /**
     * Phases cycle SEEK to ATTACK when a target is found, ATTACK to RETURN after a hit, SEEK to
     * RETURN after flying far enough, and ATTACK back to SEEK if the target is lost.
     */
    private static final int PHASE_SEEK = 0;
    private static final int PHASE_ATTACK = 1;
    private static final int PHASE_RETURN = 2;
    private int phase = PHASE_SEEK;
    /**
     * Runtime entity ids, -1 meaning none; they are never saved, only rebuilt from UUIDs.
     */
    private int targetId = -1;
    private int ownerId = -1;
    private UUID ownerUuid; // 运行时 id 重载后失效，存档存 UUID，加载后按 UUID 重新查找
    /**
     * Set only by loading and consumed on the next tick, then cleared whether or not the lookup
     * succeeded.
     */
    private UUID targetUuid;
    /**
     * Unit launch direction, or zero when the launch velocity was near zero; seeking flight
     * follows it.
     */
    private Vec3 direction = Vec3.f_82478_;
    /**
     * Set only when the hurt call returns true, so a zero value makes the return heal fall back to
     * bloodCost.
     */
    private float damageDealt = 0.0F;
    private float bloodCost = 0.0F;
    private float totalCost = 0.0F;
    /**
     * Sum of step lengths flown while seeking without a target, compared against the return
     * distance.
     */
    private double distanceFlown = 0.0D;
    private int attackTicks = 0;
    private boolean avoiding = false;
    private int avoidTicks = 0;
    private int lifetime = 0;
    private static final int MAX_LIFETIME_TICKS = 400;
    private static final int MAX_AVOID_TICKS = 80;

    public Batwing(EntityType<? extends Bat> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.m_21557_(true);
        this.f_19794_ = false;
    }

    /**
     * The owner must be a player; the bat starts at the owner's x and z, half of m_20192_ above
     * their y. Yaw is atan2(-x, z) in degrees, so velocity (0,0,1) gives 0 and (1,0,0) gives -90.
     */
    public void launch(Player owner, Vec3 velocity) {
        this.ownerId = owner.m_19879_();
        this.ownerUuid = owner.m_20148_();
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20192_() * 0.5D, owner.m_20189_());
        this.m_20256_(velocity);
        this.direction = velocity.m_82556_() > 1.0E-6D ? velocity.m_82541_() : Vec3.f_82478_;
        float yaw = (float)Math.toDegrees(Math.atan2(-velocity.f_82479_, velocity.f_82481_));
        this.m_146922_(yaw);
        this.m_5616_(yaw);
    }

    public boolean m_27452_() {
        return false;
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_5829_() {
        return false;
    }

    public boolean m_6087_() {
        return false;
    }

    /**
     * Rejects every damage source and amount, so this entity cannot be hurt through this path.
     */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /**
     * The parent update runs on both sides, but all flight, targeting, damage and healing below
     * happen only on the server.
     */
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // The counter is incremented before the compare, so the bat ends on its 401st server tick.
        if (++this.lifetime > MAX_LIFETIME_TICKS) {
            this.m_146870_();
            return;
        }

        // After a load ownerId is -1; if the owner UUID does not resolve, the check below ends the
        // bat on this tick.
        if (this.ownerId < 0 && this.ownerUuid != null) {
            Entity owner = ((ServerLevel)this.m_9236_()).m_8791_(this.ownerUuid);
            if (owner != null) this.ownerId = owner.m_19879_();
        }
        if (this.targetUuid != null) {
            Entity target = ((ServerLevel)this.m_9236_()).m_8791_(this.targetUuid);
            if (target != null) this.targetId = target.m_19879_();
            this.targetUuid = null;
        }

        Entity ownerEntity = this.ownerId >= 0 ? this.m_9236_().m_6815_(this.ownerId) : null;
        // A missing, non-living or dead owner ends the bat, including one never given an owner by
        // launch.
        if (!(ownerEntity instanceof LivingEntity) || !ownerEntity.m_6084_()) {
            this.m_146870_();
            return;
        }

        double speed = Config.BATBOW_BAT_SPEED.get();
        Vec3 desired;

        if (this.phase == PHASE_RETURN) {
            // Unit vector from the bat's position to the centre of the owner's bounding box.
            Vec3 toOwner = ownerEntity.m_20191_().m_82399_().m_82546_(this.m_20182_()).m_82541_();
            boolean frontBlocked = this.isFrontBlocked(toOwner, 1.0D);
            // 若前方被挡则短暂随机避让
            if (this.avoiding) {
                if (++this.avoidTicks > MAX_AVOID_TICKS) {
                    this.avoiding = false;
                    this.avoidTicks = 0;
                    desired = toOwner.m_82490_(speed);
                } else if (frontBlocked) {
                    desired = this.randomAvoidStep();
                } else {
                    this.avoiding = false;
                    this.avoidTicks = 0;
                    desired = toOwner.m_82490_(speed);
                }
            } else if (frontBlocked) {
                this.avoiding = true;
                this.avoidTicks = 0;
                desired = this.randomAvoidStep();
            } else {
                desired = toOwner.m_82490_(speed);
            }
            // Reaching within 2 blocks of the owner always ends the bat, whether or not a heal was
            // applied.
            if (this.m_20270_(ownerEntity) <= 2.0D) {
                float heal = 0.0F;
                // A bat that landed damage heals by lifesteal, for example 8 damage at ratio 0.25
                // gives 2; one that missed heals by bloodCost times the unhit ratio.
                if (this.damageDealt > 0.0F) {
                    heal = this.damageDealt * Config.BATBOW_LIFESTEAL_RATIO.get().floatValue();
                } else {
                    heal = this.bloodCost * Config.BATBOW_UNHIT_HEAL_RATIO.get().floatValue();
                }
                if (heal > 0.0F && ownerEntity instanceof Player p && p.m_6084_() && p.m_21223_() > 0.0F) {
                    int cooldown = MasterCoreItem.accelerateInterval(p, Config.BATBOW_HEAL_COOLDOWN.get());
                    // A cooldown of 0 or less skips the cooldown check and leaves the timestamp
                    // unchanged.
                    if (cooldown > 0) {
                        long lastTick = LAST_HEAL_TICK.getOrDefault(p.m_20148_(), 0L);
                        long currentTick = this.m_9236_().m_46467_();
                        // Inside the cooldown the bat ends without healing and without refreshing
                        // the timestamp; last 1000, cooldown 40, now 1030 gives 30 < 40, so no
                        // heal.
                        if (currentTick - lastTick < cooldown) {
                            this.m_146870_();
                            return;
                        }
                        LAST_HEAL_TICK.put(p.m_20148_(), currentTick);
                    }
                    // The cap is applied after the cooldown check, so a capped heal still uses up
                    // the cooldown.
                    float cap = Config.BATBOW_HEAL_CAP.get().floatValue();
                    if (heal > cap) {
                        heal = cap;
                    }
                    p.m_5634_(heal);
                }
                this.m_146870_();
                return;
            }
        } else {
            // The search runs on every non-return tick, so even while attacking, whichever entity
            // is nearest this tick replaces the target; attackTicks is not reset when that
            // happens.
            double radius = Config.BATBOW_SEARCH_RADIUS.get();
            LivingEntity best = null;
            double bestDist = Double.MAX_VALUE;
            AABB box = this.m_20191_().m_82400_(radius);
            for (Entity e : this.m_9236_().m_6249_(this, box, en -> {
                // Excludes the owner, itself and every Bat, so other Batwings are never targeted.
                if (en instanceof LivingEntity le) return le.m_6084_() && le != this && le != ownerEntity && !(en instanceof Bat);
                return false;
            })) {
                if (e instanceof LivingEntity le) {
                    double d = this.m_20280_(e);
                    if (d < bestDist) {
                        bestDist = d;
                        best = le;
                    }
                }
            }
            if (best != null) {
                this.phase = PHASE_ATTACK;
                this.targetId = best.m_19879_();
            }

            if (this.phase == PHASE_ATTACK) {
                Entity target = this.m_9236_().m_6815_(this.targetId);
                if (target instanceof LivingEntity livingTarget && livingTarget.m_6084_()) {
                    this.attackTicks++;
                    Vec3 toTarget = livingTarget.m_20191_().m_82399_().m_82546_(this.m_20182_()).m_82541_();
                    desired = toTarget.m_82490_(speed * 1.3D);
                    // A hit is an overlap between the target's box and the bat's box grown by 0.3;
                    // after 40 attack ticks the hit is forced.
                    boolean hit = this.m_20191_().m_82400_(0.3D).m_82381_(livingTarget.m_20191_());
                    if (this.attackTicks >= 40) // 2秒强制撞击并结算，避免卡死
                        hit = true;
                    if (hit) {
                        // Damage scales with totalCost; 10 at ratio 0.5 gives 5.
                        float dmg = this.totalCost * Config.BATBOW_DMG_RATIO.get().floatValue();
                        livingTarget.f_19802_ = 0;
                        if (ownerEntity instanceof LivingEntity ownerLe) {
                            // Source uses the mob_attack damage type with this bat as the direct
                            // entity and the owner as the cause.
                            if (livingTarget.m_6469_(new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_)
                                    .m_246971_(ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("mob_attack"))), this, ownerLe), dmg)) {
                                this.damageDealt = dmg;
                            }
                        } else if (livingTarget.m_6469_(this.m_269291_().m_269333_(this), dmg)) {
                            this.damageDealt = dmg;
                        }
                        livingTarget.f_19802_ = 0;
                        // The bat returns after any hit, even one the target rejected; damageDealt
                        // then stays 0 and the heal falls back to bloodCost.
                        this.phase = PHASE_RETURN;
                        this.targetId = -1;
                        this.attackTicks = 0;
                    }
                } else {
                    // A lost or dead target sends the bat back to seeking, and it flies along its
                    // launch direction this tick.
                    this.phase = PHASE_SEEK;
                    this.targetId = -1;
                    this.attackTicks = 0;
                    desired = this.direction.m_82490_(speed);
                }
            } else {
                // Same avoidance rules as the return phase, but following the launch direction.
                boolean frontBlocked = this.isFrontBlocked(this.direction, 1.0D);
                if (this.avoiding) {
                    if (++this.avoidTicks > MAX_AVOID_TICKS) {
                        this.avoiding = false;
                        this.avoidTicks = 0;
                        desired = this.direction.m_82490_(speed);
                    } else if (frontBlocked) {
                        desired = this.randomAvoidStep();
                    } else {
                        this.avoiding = false;
                        this.avoidTicks = 0;
                        desired = this.direction.m_82490_(speed);
                    }
                } else if (frontBlocked) {
                    this.avoiding = true;
                    this.avoidTicks = 0;
                    desired = this.randomAvoidStep();
                } else {
                    desired = this.direction.m_82490_(speed);
                }

                // Avoid steps count as length 1; at speed 0.5 with a return distance of 20, about
                // 40 straight ticks trigger the return.
                this.distanceFlown += desired.m_82553_();
                if (this.distanceFlown >= Config.BATBOW_UNHIT_RETURN_DISTANCE.get()) {
                    this.phase = PHASE_RETURN;
                    this.targetId = -1;
                    this.avoiding = false;
                }
            }
        }

        // The same vector is stored as velocity and used as this tick's move.
        this.m_20256_(desired);
        this.m_6478_(MoverType.SELF, desired);

        if (desired.m_82556_() > 1.0E-6D) {
            float yaw = (float)Math.toDegrees(Math.atan2(-desired.f_82479_, desired.f_82481_));
            // Pitch is asin(-y/length), so straight down (0,-1,0) gives 90 degrees.
            float pitch = (float)Math.toDegrees(Math.asin(-desired.f_82480_ / desired.m_82553_()));
            this.m_146922_(yaw);
            this.m_5616_(yaw);
            this.m_146926_(pitch);
        }
    }

    public void setPower(float power) {
        // Stored only in persistent data under BatwingPower; nothing in this class reads it.
        this.getPersistentData().m_128350_("BatwingPower", power);
    }

    public void setBloodCost(float bloodCost) {
        this.bloodCost = bloodCost;
    }

    public void setTotalCost(float totalCost) {
        this.totalCost = totalCost;
    }

    /**
     * Probes the single block one dist ahead along the normalised direction; air is never
     * blocking, and any other block defers to m_60838_.
     */
    private boolean isFrontBlocked(Vec3 dir, double dist) {
        Vec3 probe = this.m_20182_().m_82549_(dir.m_82541_().m_82490_(dist));
        BlockPos pos = BlockPos.m_274446_(probe);
        BlockState state = this.m_9236_().m_8055_(pos);
        if (state.m_60795_()) return false;
        return state.m_60838_(this.m_9236_(), pos);
    }

    private Vec3 randomAvoidStep() {
        // 随机选择左右或上下的单位步长
        Vec3 vec;
        // Uniform over four axis unit vectors (left, right, up, down), so an avoid step never
        // moves along z.
        switch (this.f_19796_.m_188503_(4)) {
            case 0:
                vec = new Vec3(1.0D, 0.0D, 0.0D);
                break;
            case 1:
                vec = new Vec3(-1.0D, 0.0D, 0.0D);
                break;
            case 2:
                vec = new Vec3(0.0D, 1.0D, 0.0D);
                break;
            default:
                vec = new Vec3(0.0D, -1.0D, 0.0D);
                break;
        }
        return vec;
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Phase", this.phase);
        // The target is written only if its id still resolves, so a lost target is not saved.
        Entity target = this.m_9236_().m_6815_(this.targetId);
        if (target != null) tag.m_128362_("Target", target.m_20148_());
        if (this.ownerUuid != null) tag.m_128362_("Owner", this.ownerUuid);
        tag.m_128347_("DirX", this.direction.f_82479_);
        tag.m_128347_("DirY", this.direction.f_82480_);
        tag.m_128347_("DirZ", this.direction.f_82481_);
        tag.m_128350_("DamageDealt", this.damageDealt);
        tag.m_128350_("BloodCost", this.bloodCost);
        tag.m_128350_("TotalCost", this.totalCost);
        tag.m_128347_("DistanceFlown", this.distanceFlown);
        tag.m_128405_("AttackTicks", this.attackTicks);
        tag.m_128379_("Avoiding", this.avoiding);
        tag.m_128405_("AvoidTicks", this.avoidTicks);
        tag.m_128405_("Lifetime", this.lifetime);
    }

    /**
     * Missing keys read as zero, which gives the SEEK phase and a zero direction; ids stay -1
     * until the next tick resolves the UUIDs.
     */
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.phase = tag.m_128451_("Phase");
        this.targetUuid = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
        this.ownerUuid = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        this.direction = new Vec3(tag.m_128459_("DirX"), tag.m_128459_("DirY"), tag.m_128459_("DirZ"));
        this.damageDealt = tag.m_128457_("DamageDealt");
        this.bloodCost = tag.m_128457_("BloodCost");
        this.totalCost = tag.m_128457_("TotalCost");
        this.distanceFlown = tag.m_128459_("DistanceFlown");
        this.attackTicks = tag.m_128451_("AttackTicks");
        this.avoiding = tag.m_128471_("Avoiding");
        this.avoidTicks = tag.m_128451_("AvoidTicks");
        this.lifetime = tag.m_128451_("Lifetime");
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

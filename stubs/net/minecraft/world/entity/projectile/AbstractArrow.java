// Stand-in for net.minecraft.world.entity.projectile.AbstractArrow: vanilla 1.20.1 arrow flight, hits (damage, crit, pierce, knockback), sticking and despawn.
package net.minecraft.world.entity.projectile;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class AbstractArrow extends Projectile {
    /** inGround */
    protected boolean f_36703_;
    /** pickup */
    public AbstractArrow.Pickup f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    /** baseDamage */
    private double f_36698_ = 2.0D;
    private int knockback;
    private boolean crit;
    private byte pierceLevel;
    private SoundEvent soundEvent;
    /** the block state the arrow stuck in, and where */
    private BlockState lastState;
    private BlockPos stuckPos;
    private int life;
    private int inGroundTime;
    public int shakeTime;
    /** entities already pierced (vanilla piercingIgnoreEntityIds) */
    private Set<Integer> piercingIgnoreEntityIds;
    /** entities whose impact event was cancelled: the arrow passes them (Forge's SKIP_ENTITY) */
    private final Set<Integer> ignoredEntities = new HashSet<>();

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    /** From the shooter's eye (−0.1), owned by it; a player's arrow may be picked up. */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        m_5602_(shooter);
        if (shooter instanceof Player) f_36705_ = AbstractArrow.Pickup.ALLOWED;
    }

    /** defineSynchedData (state is kept in plain fields here) */
    @Override
    protected void m_8097_() {}

    /** getPickupItem */
    protected abstract ItemStack m_7941_();

    /** setBaseDamage */
    public void m_36781_(double damage) { this.f_36698_ = damage; }
    /** getBaseDamage */
    public double m_36789_() { return f_36698_; }
    /** setKnockback */
    public void m_36735_(int knockback) { this.knockback = knockback; }
    public int getKnockback() { return knockback; }
    /** setCritArrow */
    public void m_36762_(boolean crit) { this.crit = crit; }
    /** isCritArrow */
    public boolean m_36792_() { return crit; }
    /** setPierceLevel */
    public void m_36767_(byte pierce) { this.pierceLevel = pierce; }
    /** getPierceLevel */
    public byte m_36796_() { return pierceLevel; }
    /** setSoundEvent (the hit sound; sounds are not played by the stand-in) */
    public void m_36740_(SoundEvent sound) { this.soundEvent = sound; }
    protected float getWaterInertia() { return 0.6F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        boolean noPhysics = this.f_19794_;
        Vec3 motion = m_20184_();
        if (this.f_19860_ == 0.0F && this.f_19859_ == 0.0F) {
            m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180F / (float) Math.PI)));
            m_146926_((float) (Mth.m_14136_(motion.f_82480_, motion.m_165924_()) * (180F / (float) Math.PI)));
            this.f_19859_ = m_146908_();
            this.f_19860_ = m_146909_();
        }
        // started inside a solid block: stuck at once
        BlockState here = m_9236_().m_8055_(m_20183_());
        // This stub sticks the arrow when the block at its position is non-air and solid; vanilla
        // sticks it only when one of the block's collision boxes contains the arrow's position, so
        // partial blocks such as slabs can give different results.
        if (!noPhysics && !here.m_60795_() && here.m_280296_()) f_36703_ = true;
        // Vanilla also puts out a burning arrow in water, rain or powder snow here; this stub
        // never clears its fire.
        if (shakeTime > 0) --shakeTime;

        if (f_36703_ && !noPhysics) {
            if (shouldFall()) {
                startFalling();
            } else if (!m_9236_().f_46443_) {
                tickDespawn();
            }
            ++inGroundTime;
            return;
        }
        inGroundTime = 0;
        Vec3 from = m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();

        while (!m_213877_()) {
            EntityHitResult entityHit = findHitEntity(from, to);
            if (entityHit != null) hit = entityHit;
            // Vanilla drops an entity hit when shooter and target are both players and the shooter
            // may not harm the target; this stub has no such check.
            if (hit != null && hit.m_6662_() != HitResult.Type.MISS && !noPhysics) {
                if (MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
                    // cancelled: the hit is ignored; a cancelled entity is passed for the rest of the flight
                    if (entityHit != null) ignoredEntities.add(entityHit.m_82443_().m_19879_());
                    entityHit = null;
                } else {
                    m_6532_(hit);
                    this.f_19812_ = true;
                }
            }
            if (entityHit == null || m_36796_() <= 0) break;
            hit = null;
        }
        if (m_213877_()) return;

        motion = m_20184_();
        double nx = m_20185_() + motion.f_82479_;
        double ny = m_20186_() + motion.f_82480_;
        double nz = m_20189_() + motion.f_82481_;
        double horizontal = motion.m_165924_();
        if (noPhysics) {
            m_146922_((float) (Mth.m_14136_(-motion.f_82479_, -motion.f_82481_) * (180F / (float) Math.PI)));
        } else {
            m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180F / (float) Math.PI)));
        }
        m_146926_((float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180F / (float) Math.PI)));
        m_146926_(lerpRotation(this.f_19860_, m_146909_()));
        m_146922_(lerpRotation(this.f_19859_, m_146908_()));
        float drag = m_20069_() ? getWaterInertia() : 0.99F;
        m_20256_(motion.m_82490_(drag));
        if (!m_20068_() && !noPhysics) {
            Vec3 m = m_20184_();
            m_20334_(m.f_82479_, m.f_82480_ - 0.05F, m.f_82481_);
        }
        m_6034_(nx, ny, nz);
    }

    private static float lerpRotation(float previous, float current) {
        while (current - previous < -180.0F) previous -= 360.0F;
        while (current - previous >= 180.0F) previous += 360.0F;
        return previous + 0.2F * (current - previous);
    }

    /** The block it stuck in changed into one that no longer holds it (air, water…). */
    private boolean shouldFall() {
        if (stuckPos == null) return false;
        BlockState now = m_9236_().m_8055_(stuckPos);
        // Vanilla makes an arrow fall when its block state differs from lastState and no collision
        // lies within 0.06 of its position; this stub only checks whether the stuck block turned
        // into air or a non-solid block.
        return now != lastState && (now.m_60795_() || !now.m_280296_());
    }

    private void startFalling() {
        f_36703_ = false;
        Vec3 m = m_20184_();
        m_20256_(new Vec3(m.f_82479_ * f_19796_.m_188501_() * 0.2F, m.f_82480_ * f_19796_.m_188501_() * 0.2F,
                m.f_82481_ * f_19796_.m_188501_() * 0.2F));
        life = 0;
    }

    /** tickDespawn: an arrow in the ground is discarded after 1200 ticks. */
    protected void tickDespawn() {
        ++life;
        if (life >= 1200) m_146870_();
    }

    /** findHitEntity: the first entity the path from→to crosses. */
    protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
        return ProjectileUtil.m_37304_(m_9236_(), this, from, to, m_20191_().m_82369_(m_20184_()).m_82400_(1.0D), this::m_5603_);
    }

    @Override
    protected boolean m_5603_(Entity target) {
        return super.m_5603_(target)
                && (piercingIgnoreEntityIds == null || !piercingIgnoreEntityIds.contains(target.m_19879_()))
                && !ignoredEntities.contains(target.m_19879_());
    }

    /** onHitEntity, vanilla 1.20.1: speed × base damage (+crit), arrow damage source, pierce, fire, knockback, post-hurt effects. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        float speed = (float) m_20184_().m_82553_();
        int damage = Mth.m_14165_(Mth.m_14008_((double) speed * f_36698_, 0.0D, (double) Integer.MAX_VALUE));
        if (m_36796_() > 0) {
            if (piercingIgnoreEntityIds == null) piercingIgnoreEntityIds = new HashSet<>(5);
            if (piercingIgnoreEntityIds.size() >= m_36796_() + 1) {
                m_146870_();
                return;
            }
            piercingIgnoreEntityIds.add(target.m_19879_());
        }
        if (m_36792_()) {
            long extra = f_19796_.m_188503_(damage / 2 + 2);
            damage = (int) Math.min(extra + (long) damage, Integer.MAX_VALUE);
        }
        Entity owner = m_19749_();
        DamageSource source;
        if (owner == null) {
            source = m_269291_().m_269418_(this, this);
        } else {
            source = m_269291_().m_269418_(this, owner);
            if (owner instanceof LivingEntity livingOwner) livingOwner.m_21335_(target);
        }
        boolean enderman = target.m_6095_() == EntityType.f_20566_;
        int fireTicks = target.m_20094_();
        if (m_6060_() && !enderman) target.m_20254_(5);

        if (target.m_6469_(source, (float) damage)) {
            if (enderman) return;
            if (target instanceof LivingEntity living) {
                if (!m_9236_().f_46443_ && m_36796_() <= 0) living.m_21317_(living.m_21318_() + 1);
                if (knockback > 0) {
                    double resist = Math.max(0.0D, 1.0D - living.m_21133_(Attributes.f_22278_));
                    Vec3 m0 = m_20184_();
                    Vec3 push = new Vec3(m0.f_82479_, 0.0D, m0.f_82481_).m_82541_().m_82490_(knockback * 0.6D * resist);
                    if (push.m_82556_() > 0.0D) {
                        Vec3 m = living.m_20184_();
                        living.m_20334_(m.f_82479_ + push.f_82479_, m.f_82480_ + 0.1D, m.f_82481_ + push.f_82481_);
                        living.f_19812_ = true;
                    }
                }
                if (!m_9236_().f_46443_ && owner instanceof LivingEntity livingOwner) {
                    EnchantmentHelper.m_44823_(living, livingOwner);
                    EnchantmentHelper.m_44896_(livingOwner, living);
                }
                m_7761_(living);
            }
            if (m_36796_() <= 0) m_146870_();
        } else {
            // the hurt failed: bounce back
            target.m_7311_(fireTicks);
            m_20256_(m_20184_().m_82490_(-0.1D));
            m_146922_(m_146908_() + 180.0F);
            this.f_19859_ += 180.0F;
            if (!m_9236_().f_46443_ && m_20184_().m_82556_() < 1.0E-7D) {
                if (f_36705_ == AbstractArrow.Pickup.ALLOWED) { // spawnAtLocation(pickup item, 0.1)
                    ItemEntity drop = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + 0.1D, m_20189_(), m_7941_());
                    drop.m_32010_(10);
                    m_9236_().m_7967_(drop);
                }
                m_146870_();
            }
        }
    }

    /** onHitBlock: the arrow sticks just outside the hit point, stops, loses crit and pierce. */
    @Override
    protected void m_8060_(BlockHitResult result) {
        stuckPos = result.m_82425_();
        lastState = m_9236_().m_8055_(stuckPos);
        // The stub's Projectile onHitBlock is empty, so the hit block gets none of vanilla's
        // projectile-hit reaction.
        super.m_8060_(result);
        Vec3 toHit = result.m_82450_().m_82492_(m_20185_(), m_20186_(), m_20189_());
        m_20256_(toHit);
        Vec3 back = toHit.m_82541_().m_82490_(0.05F);
        m_6034_(m_20185_() - back.f_82479_, m_20186_() - back.f_82480_, m_20189_() - back.f_82481_);
        f_36703_ = true;
        shakeTime = 7;
        m_36762_(false);
        m_36767_((byte) 0);
        // Vanilla here also plays the ground-hit sound, resets the hit sound to the default arrow
        // hit and clears the crossbow flag; this stub does none of these.
        piercingIgnoreEntityIds = null;
    }

    /** doPostHurtEffects */
    protected void m_7761_(LivingEntity target) {}

    /** playerTouch: an arrow in the ground goes to the player by its pickup rule. */
    @Override
    public void m_6123_(Player player) {
        if (!m_9236_().f_46443_ && (f_36703_ || this.f_19794_) && shakeTime <= 0 && tryPickup(player)) {
            // Vanilla also calls player.take for the pickup animation; this stub only discards.
            m_146870_();
        }
    }

    protected boolean tryPickup(Player player) {
        return switch (f_36705_) {
            case ALLOWED -> player.m_150109_().m_36054_(m_7941_());
            case CREATIVE_ONLY -> player.m_150110_().f_35937_;
            default -> false;
        };
    }

    /** addAdditionalSaveData */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Life is written as an int here, where vanilla writes a short; shakeTime, the hit sound
        // and the stuck block are not saved, so after loading stuckPos is null and shouldFall
        // stays false.
        tag.m_128405_("life", life);
        tag.m_128379_("inGround", f_36703_);
        tag.m_128405_("pickup", f_36705_.ordinal());
        tag.m_128347_("damage", f_36698_);
        tag.m_128379_("crit", crit);
        tag.m_128344_("PierceLevel", pierceLevel);
    }

    /** readAdditionalSaveData */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        life = tag.m_128451_("life");
        f_36703_ = tag.m_128471_("inGround");
        if (tag.m_128441_("damage")) f_36698_ = tag.m_128459_("damage");
        f_36705_ = AbstractArrow.Pickup.values()[Math.max(0, Math.min(2, tag.m_128451_("pickup")))];
        crit = tag.m_128471_("crit");
        pierceLevel = tag.m_128445_("PierceLevel");
    }

    public static enum Pickup {
        DISALLOWED, ALLOWED, CREATIVE_ONLY;
    }
}

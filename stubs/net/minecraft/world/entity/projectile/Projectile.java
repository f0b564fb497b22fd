// Stand-in for net.minecraft.world.entity.projectile.Projectile: an entity with an owner, vanilla's shoot math, hit filtering and hit dispatch.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private int ownerNetworkId;
    private Entity cachedOwner;
    /** leftOwner: the projectile's path no longer touches its owner, so the owner can be hit. */
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        if (owner != null) {
            this.ownerUUID = owner.m_20148_();
            this.ownerNetworkId = owner.m_19879_();
            this.cachedOwner = owner;
        }
    }

    /** getOwner: the cached owner while it is present, else looked up by UUID (server) or network id. */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel server) {
            cachedOwner = server.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return ownerNetworkId != 0 ? m_9236_().m_6815_(ownerNetworkId) : null;
    }

    /** tick: notes when the projectile has left its owner, then the entity's own tick. */
    @Override
    public void m_8119_() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.m_8119_();
    }

    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        if (owner != null) {
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82369_(m_20184_()).m_82400_(1.0D),
                    e -> !e.m_5833_() && e.m_6087_())) {
                if (e == owner) return false; // no vehicles: the root vehicle is the entity itself
            }
        }
        return true;
    }

    /** shoot(x, y, z, velocity, inaccuracy): vanilla 1.20.1 (normalised direction + triangle spread, times velocity). */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275D * inaccuracy;
        Vec3 motion = new Vec3(x, y, z).m_82541_()
                .m_82520_(triangle(spread), triangle(spread), triangle(spread))
                .m_82490_(velocity);
        m_20256_(motion);
        double horizontal = motion.m_165924_();
        m_146922_((float) (Mth.m_14136_(motion.f_82479_, motion.f_82481_) * (180F / (float) Math.PI)));
        m_146926_((float) (Mth.m_14136_(motion.f_82480_, horizontal) * (180F / (float) Math.PI)));
        this.f_19859_ = m_146908_();
        this.f_19860_ = m_146909_();
    }

    /** RandomSource.triangle(0, deviation) as vanilla: deviation * (nextDouble - nextDouble). */
    private double triangle(double deviation) {
        return deviation * (f_19796_.m_188500_() - f_19796_.m_188500_());
    }

    /** shootFromRotation: direction from the angles, then the shooter's own motion is added (y only when airborne). */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        float rad = (float) Math.PI / 180F;
        float x = -Mth.m_14031_(yRot * rad) * Mth.m_14089_(xRot * rad);
        float y = -Mth.m_14031_((xRot + roll) * rad);
        float z = Mth.m_14089_(yRot * rad) * Mth.m_14089_(xRot * rad);
        m_6686_(x, y, z, velocity, inaccuracy);
        Vec3 shooterMotion = shooter.m_20184_();
        m_20256_(m_20184_().m_82520_(shooterMotion.f_82479_, shooter.m_20096_() ? 0.0D : shooterMotion.f_82480_, shooterMotion.f_82481_));
    }

    /** canHitEntity: alive, pickable, not a spectator, and not the owner until the projectile has left it. */
    protected boolean m_5603_(Entity target) {
        if (target.m_5833_() || !target.m_6084_() || !target.m_6087_()) return false;
        Entity owner = m_19749_();
        return owner == null || leftOwner || owner != target;
    }

    /** onHit: dispatches to onHitEntity / onHitBlock by the hit's type. */
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) {
            m_5790_((EntityHitResult) result);
        } else if (type == HitResult.Type.BLOCK) {
            m_8060_((BlockHitResult) result);
        }
    }

    /** onHitEntity */
    protected void m_5790_(EntityHitResult result) {}

    /** onHitBlock */
    protected void m_8060_(BlockHitResult result) {}

    /** addAdditionalSaveData */
    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }

    /** readAdditionalSaveData */
    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            cachedOwner = null;
        }
        leftOwner = tag.m_128471_("LeftOwner");
    }
}

// Stand-in for net.minecraft.world.entity.projectile.ThrowableProjectile: a thrown thing that moves by its motion, hits what its path crosses, drag 0.99 (0.8 in water) and gravity.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) {
        this(type, level);
        m_6034_(x, y, z);
    }

    /** From the shooter's eye (−0.1), owned by it. */
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_(), level);
        m_5602_(shooter);
    }

    /** getGravity */
    protected float m_7139_() { return 0.03F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Vanilla skips the hit when the block hit is a nether portal or end gateway and handles
        // the portal instead; this stub treats those like any block hit.
        if (hit.m_6662_() != HitResult.Type.MISS && !MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit))) {
            m_6532_(hit);
        }
        Vec3 motion = m_20184_();
        double nx = m_20185_() + motion.f_82479_;
        double ny = m_20186_() + motion.f_82480_;
        double nz = m_20189_() + motion.f_82481_;
        updateRotation();
        float drag = m_20069_() ? 0.8F : 0.99F;
        m_20256_(motion.m_82490_(drag));
        if (!m_20068_()) {
            Vec3 m = m_20184_();
            m_20334_(m.f_82479_, m.f_82480_ - m_7139_(), m.f_82481_);
        }
        m_6034_(nx, ny, nz);
    }

    /** Projectile.updateRotation: turns toward the motion, easing from the previous rotation. */
    protected void updateRotation() {
        Vec3 m = m_20184_();
        double horizontal = m.m_165924_();
        m_146926_(lerpRotation(this.f_19860_, (float) (Mth.m_14136_(m.f_82480_, horizontal) * (180F / (float) Math.PI))));
        m_146922_(lerpRotation(this.f_19859_, (float) (Mth.m_14136_(m.f_82479_, m.f_82481_) * (180F / (float) Math.PI))));
    }

    private static float lerpRotation(float previous, float current) {
        while (current - previous < -180.0F) previous -= 360.0F;
        while (current - previous >= 180.0F) previous += 360.0F;
        return previous + 0.2F * (current - previous);
    }
}

// Stand-in for net.minecraft.world.entity.projectile.Snowball: a thrown snowball (3 damage to blazes, 0 to others, gone on any hit).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) {
        super(type, level);
    }

    public Snowball(Level level, double x, double y, double z) {
        super(EntityType.f_20477_, x, y, z, level);
    }

    public Snowball(Level level, LivingEntity shooter) {
        super(EntityType.f_20477_, shooter, level);
    }

    /** defineSynchedData (ThrowableItemProjectile's item is not modelled) */
    @Override
    protected void m_8097_() {}

    /** onHitEntity: hurts by a thrown damage source from the owner; 3 to a blaze, 0 otherwise. */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        int damage = target.m_6095_() == EntityType.f_20551_ ? 3 : 0;
        target.m_6469_(m_269291_().m_269390_(this, m_19749_()), (float) damage);
    }

    /** onHit: the snowball breaks on whatever it hits (server side). */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().f_46443_) m_146870_();
    }
}

// Stand-in for net.minecraft.world.entity.projectile.ProjectileUtil: finds what a projectile's path hits (nearest entity box, else the level's block clip).
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** getHitResultOnMoveVector: the block hit along this tick's motion, replaced by an entity hit before it if any. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) to = hit.m_82450_();
        HitResult entityHit = m_37304_(level, projectile, from, to, projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** getEntityHitResult with vanilla's 0.3 inflation of each candidate's box. */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return getEntityHitResult(level, projectile, from, to, box, filter, 0.3F);
    }

    /** The entity (matching the filter, inside box) whose box inflated by `inflate` the segment from→to enters first. */
    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box,
                                                     Predicate<Entity> filter, float inflate) {
        double nearest = Double.MAX_VALUE;
        Entity found = null;
        for (Entity candidate : level.m_6249_(projectile, box, filter)) {
            var clip = candidate.m_20191_().m_82400_(inflate).m_82371_(from, to);
            if (clip.isPresent()) {
                double d = from.m_82557_(clip.get());
                if (d < nearest) {
                    found = candidate;
                    nearest = d;
                }
            }
        }
        return found == null ? null : new EntityHitResult(found);
    }
}

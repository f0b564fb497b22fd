// Stand-in for net.minecraft.world.phys.HitResult: where a ray or a projectile's path hit something, and what kind of thing.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** getType */
    public abstract HitResult.Type m_6662_();

    /** getLocation */
    public Vec3 m_82450_() { return location; }

    /** distanceTo(Entity): squared distance from the entity's position to the hit */
    public double m_82448_(Entity entity) {
        double dx = location.f_82479_ - entity.m_20185_();
        double dy = location.f_82480_ - entity.m_20186_();
        double dz = location.f_82481_ - entity.m_20189_();
        return dx * dx + dy * dy + dz * dz;
    }

    public static enum Type {
        MISS, BLOCK, ENTITY;
    }
}

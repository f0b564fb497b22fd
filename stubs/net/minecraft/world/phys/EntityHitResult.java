// Stand-in for net.minecraft.world.phys.EntityHitResult: a hit on an entity at a location.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult extends HitResult {
    private final Entity entity;

    /** A hit at the entity's own position, as vanilla's one-argument constructor. */
    public EntityHitResult(Entity entity) {
        this(entity, entity.m_20182_());
    }

    public EntityHitResult(Entity entity, Vec3 location) {
        super(location);
        this.entity = entity;
    }

    /** getEntity */
    public Entity m_82443_() { return entity; }

    @Override
    public HitResult.Type m_6662_() { return HitResult.Type.ENTITY; }
}

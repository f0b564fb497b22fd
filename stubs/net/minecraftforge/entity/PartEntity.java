// Stand-in for Forge's net.minecraftforge.entity.PartEntity: a sub-entity (hit box) of a multipart entity, not itself in the level.
package net.minecraftforge.entity;

import net.minecraft.world.entity.Entity;

public abstract class PartEntity<T extends Entity> extends Entity {
    private final T parent;

    public PartEntity(T parent) {
        super(parent.m_6095_(), parent.m_9236_());
        this.parent = parent;
    }

    /** The entity this part belongs to. */
    public T getParent() { return parent; }
}

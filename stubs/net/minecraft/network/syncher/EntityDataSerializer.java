// Stand-in for net.minecraft.network.syncher.EntityDataSerializer: how one kind of synced value is copied.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    /** copy(T): a value safe to hand out (mutable values are copied) */
    T m_7020_(T value);

    /** createAccessor(int) */
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}

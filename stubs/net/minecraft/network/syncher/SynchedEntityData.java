// Stand-in for net.minecraft.network.syncher.SynchedEntityData: an entity's synced values by accessor id (define/get/set).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** per entity class, the last id handed out (vanilla's ENTITY_ID_POOL) */
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId(Class, serializer): ids continue from the nearest superclass that defined any, as vanilla */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> cls, EntityDataSerializer<T> serializer) {
        int id;
        synchronized (ID_POOL) {
            if (ID_POOL.containsKey(cls)) {
                id = ID_POOL.get(cls) + 1;
            } else {
                id = 0;
                Class<?> c = cls;
                while (c != Entity.class && c != null) {
                    c = c.getSuperclass();
                    if (ID_POOL.containsKey(c)) { id = ID_POOL.get(c) + 1; break; }
                }
            }
            if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            ID_POOL.put(cls, id);
        }
        return serializer.m_135021_(id);
    }

    /** define(accessor, initial value) */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (values.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        values.put(id, value);
    }
    /** get(accessor) */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        int id = key.m_135015_();
        if (!values.containsKey(id)) throw new IllegalArgumentException("Unknown synced data key " + key + " for " + entity);
        return (T) values.get(id);
    }
    /** set(accessor, value) */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (!values.containsKey(id)) throw new IllegalArgumentException("Unknown synced data key " + key + " for " + entity);
        // Unlike vanilla, this never calls the entity's onSyncedDataUpdated and marks nothing
        // dirty, even when the value changes.
        values.put(id, value);
    }
    /** Host: the server sends these values to a client's copy of the entity (vanilla: ClientboundSetEntityDataPacket, then assignValues; values are handed over, not copied). */
    public void sendTo(SynchedEntityData clientCopy) { clientCopy.values.putAll(values); }
    /** hasItem(accessor): host helper */
    public boolean has(EntityDataAccessor<?> key) { return values.containsKey(key.m_135015_()); }
}

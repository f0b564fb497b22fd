// Stand-in for net.minecraft.network.syncher.EntityDataSerializers: the serializers for the value kinds the mod syncs.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class EntityDataSerializers {
    /** BYTE */
    public static final EntityDataSerializer<Byte> f_135027_ = v -> v;
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    /** FLOAT */
    public static final EntityDataSerializer<Float> f_135029_ = v -> v;
    /** OPTIONAL_UUID */
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = v -> v;
    /** COMPOUND_TAG: copied, as vanilla */
    public static final EntityDataSerializer<CompoundTag> f_135042_ = CompoundTag::m_6426_;
}

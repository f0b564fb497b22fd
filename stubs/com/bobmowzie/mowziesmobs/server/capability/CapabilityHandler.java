// Stand-in for Mowzie's CapabilityHandler: the Frozen capability, attached to every living entity (kept per entity here).
package com.bobmowzie.mowziesmobs.server.capability;

import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.capabilities.Capability;

public final class CapabilityHandler {
    public static final Capability<FrozenCapability.IFrozenCapability> FROZEN_CAPABILITY = new Capability<>();

    private static final Map<Entity, FrozenCapability.IFrozenCapability> FROZEN = new WeakHashMap<>();

    private CapabilityHandler() {}

    /** The entity's instance of the capability, or null when the entity does not have it. */
    @Nullable
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getCapability(Entity entity, Capability<T> capability) {
        if (capability != FROZEN_CAPABILITY || !(entity instanceof LivingEntity)) return null;
        return (T) FROZEN.computeIfAbsent(entity, e -> new FrozenCapability.FrozenCapabilityImp());
    }
}

// Stand-in for com.bobmowzie.mowziesmobs.server.capability.CapabilityHandler (compile surface).
package com.bobmowzie.mowziesmobs.server.capability;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraft.world.entity.Entity;

public final class CapabilityHandler {
    public static Capability<FrozenCapability.IFrozenCapability> FROZEN_CAPABILITY;
    public static <T> T getCapability(Entity entity, Capability<T> capability) { return null; }
}

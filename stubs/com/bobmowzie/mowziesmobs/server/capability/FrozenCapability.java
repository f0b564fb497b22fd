// Stand-in for com.bobmowzie.mowziesmobs.server.capability.FrozenCapability (compile surface).
package com.bobmowzie.mowziesmobs.server.capability;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraft.world.entity.LivingEntity;

public class FrozenCapability {
    public interface IFrozenCapability {
        void addFreezeProgress(LivingEntity entity, float amount);
    }
}

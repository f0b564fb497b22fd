// Stand-in for com.bobmowzie.mowziesmobs.server.potion.EffectHandler (compile surface).
package com.bobmowzie.mowziesmobs.server.potion;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.RegistryObject;

public final class EffectHandler {
    public static RegistryObject<MobEffect> FROZEN;
}

// Stand-in for net.minecraftforge.registries.IForgeRegistry (compile surface).
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceLocation getKey(V value);
    V getValue(ResourceLocation key);
}

// Stand-in for net.minecraftforge.common.crafting.conditions.ICondition (compile surface).
package net.minecraftforge.common.crafting.conditions;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraft.resources.ResourceLocation;

public interface ICondition {
    ResourceLocation getID();
    boolean test(ICondition.IContext context);
    public interface IContext {
    }
}

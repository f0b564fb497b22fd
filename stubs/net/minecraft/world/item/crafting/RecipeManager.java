// Stand-in for net.minecraft.world.item.crafting.RecipeManager (compile surface).
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;

public class RecipeManager {
    public Collection<Recipe<?>> m_44051_() { return null; }
}

// Stand-in for net.minecraft.world.DifficultyInstance (compile surface).
package net.minecraft.world;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;

public class DifficultyInstance {
}

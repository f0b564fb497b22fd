// Stand-in for net.minecraftforge.common.capabilities.Capability (compile surface).
package net.minecraftforge.common.capabilities;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;

public class Capability<T> {
}

// Stand-in for net.minecraftforge.api.distmarker.Dist (compile surface).
package net.minecraftforge.api.distmarker;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}

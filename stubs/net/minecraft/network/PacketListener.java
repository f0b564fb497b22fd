// Stand-in for net.minecraft.network.PacketListener (compile surface).
package net.minecraft.network;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;

public interface PacketListener {
}

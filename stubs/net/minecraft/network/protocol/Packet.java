// Stand-in for net.minecraft.network.protocol.Packet (compile surface).
package net.minecraft.network.protocol;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}

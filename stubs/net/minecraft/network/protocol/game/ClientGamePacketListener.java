// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener (compile surface).
package net.minecraft.network.protocol.game;

import java.util.*;
import java.util.function.*;
import java.util.concurrent.*;
import com.google.gson.*;
import org.joml.*;
import com.google.common.collect.*;
import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}

// Stand-in for net.minecraft.network.protocol.Packet (compile surface).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}

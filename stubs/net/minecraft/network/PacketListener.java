// Stand-in for net.minecraft.network.PacketListener (compile surface).
package net.minecraft.network;

public interface PacketListener {
}

// Stand-in for net.minecraft.network.protocol.game.ClientGamePacketListener (compile surface).
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
}

// Stand-in for net.minecraft.network.protocol.game.ClientboundAddEntityPacket (compile surface).
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;
import net.minecraft.network.protocol.Packet;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    protected ClientboundAddEntityPacket() {}
    /**
     * Ignores the entity, unlike vanilla, which records its state.
     */
    public ClientboundAddEntityPacket(Entity entity) {}
}

// Stand-in for Forge 47's NetworkHooks: the spawn packet of a mod entity.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** Forge sends its own spawn message; the stand-in's client needs no more than the vanilla add-entity packet. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new ClientboundAddEntityPacket(entity);
    }
}

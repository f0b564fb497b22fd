// Stand-in for Forge 47's PacketDistributor: where a message goes; the stand-in has one client, which receives every client-bound message.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT);

    private final NetworkDirection direction;

    private PacketDistributor(NetworkDirection direction) {
        this.direction = direction;
    }

    public PacketDistributor.PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction);
    }

    public static class PacketTarget {
        private final NetworkDirection direction;

        PacketTarget(NetworkDirection direction) {
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }
    }
}

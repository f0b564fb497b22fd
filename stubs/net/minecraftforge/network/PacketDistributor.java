// Stand-in for Forge 47's PacketDistributor: where a message goes (to one player: only that player's client receives it).
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketDistributor.PacketTarget with(Supplier<T> input) {
        return new PacketTarget((ServerPlayer) input.get());
    }

    /** A client-bound destination: the client of one player. */
    public static class PacketTarget {
        final ServerPlayer player;

        PacketTarget(ServerPlayer player) {
            this.player = player;
        }

        /** Whether the process's client plays {@code player} (a connection belongs to a player's name). */
        public boolean reaches(@javax.annotation.Nullable net.minecraft.world.entity.player.Player client) {
            return client != null && client.getPlayerName().equals(player.getPlayerName());
        }
    }
}

// Stand-in for Forge 47's PacketDistributor: where a message goes; the stand-in has one client, which receives every client-bound message.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /** To one player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    private PacketDistributor() {}

    public PacketDistributor.PacketTarget with(Supplier<T> input) {
        return new PacketTarget();
    }

    /** A client-bound destination (the process's one client). */
    public static class PacketTarget {
        PacketTarget() {}
    }
}

// Stand-in for Forge's TickEvent: posted at the START and END of each server, player and client tick.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public final TickEvent.Phase phase;

    protected TickEvent(TickEvent.Phase phase) { this.phase = phase; }

    public static enum Phase {
        START, END;
    }

    /** Around each player's tick (the server posts it). */
    public static class PlayerTickEvent extends TickEvent {
        public final Player player;

        public PlayerTickEvent(TickEvent.Phase phase, Player player) {
            super(phase);
            this.player = player;
        }
    }

    /** Around each server tick. */
    public static class ServerTickEvent extends TickEvent {
        private final MinecraftServer server;

        public ServerTickEvent(TickEvent.Phase phase, MinecraftServer server) {
            super(phase);
            this.server = server;
        }

        public MinecraftServer getServer() { return server; }
    }

    /** Around each client tick (posted by the client side of the host). */
    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(TickEvent.Phase phase) { super(phase); }
    }
}

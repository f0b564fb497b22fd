// Stand-in for Forge 47's NetworkEvent: only its Context, handed to a message handler on the receiving side.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {

    public static class Context {
        @Nullable
        private final ServerPlayer sender;

        /** Stand-in: made by the channel for each delivered message. */
        public Context(@Nullable ServerPlayer sender) {
            this.sender = sender;
        }

        /** The sending player for a message to the server, null on the client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work at once: in the stand-in the message already arrives on the thread that runs the game. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}

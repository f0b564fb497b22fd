// Stand-in for Forge 47's SimpleChannel: delivers messages within one process (encode, decode, handle on the receiving side).
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /**
     * Stand-in only: the server-side player of this process's client, i.e. the sender of messages
     * sent to the server. Set by the host when its client player joins.
     */
    @Nullable
    public static ServerPlayer clientPlayer;

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> messages = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** To the client of the target: the process's one client receives it only when it plays the target player. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (target.reaches(net.minecraft.client.Minecraft.m_91087_().f_91074_)) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** To the server, sent by {@link #clientPlayer}. */
    public <MSG> void sendToServer(MSG message) {
        if (clientPlayer == null)
            throw new IllegalStateException("Channel " + name + ": no client connected (SimpleChannel.clientPlayer is unset)");
        deliver(message, NetworkDirection.PLAY_TO_SERVER, clientPlayer);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, @Nullable ServerPlayer sender) {
        Registration<M> registration = (Registration<M>) messages.get(message.getClass());
        if (registration == null)
            throw new IllegalArgumentException("Channel " + name + ": unregistered message " + message.getClass().getName());
        if (registration.direction != direction)
            throw new IllegalStateException("Channel " + name + ": " + message.getClass().getName()
                    + " is registered for " + registration.direction + ", sent " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.encoder.accept(message, buf);
        M received = registration.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        registration.handler.accept(received, () -> context);
    }

    private record Registration<M>(NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder,
                                   BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs as enqueued work. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = (message, context) -> context.get().enqueueWork(() -> handler.accept(message, context));
            return this;
        }

        /** Records the message; the stand-in finds it by class, so the id never travels. */
        public void add() {
            channel.messages.put(type, new Registration<>(direction, encoder, decoder, handler));
        }
    }
}

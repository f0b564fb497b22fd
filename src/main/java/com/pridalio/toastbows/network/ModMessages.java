/*
 * Creates the mod's single SimpleChannel and registers its five message types, three
 * server-to-client and then two client-to-server, each handled on the main thread. register() must
 * run before anything is sent, because CHANNEL is null until then.
 */
package com.pridalio.toastbows.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's network channel and its messages.
 */
public class ModMessages {
    /**
     * Both sides accept only this exact string, so a peer with a different value is not accepted
     * on this channel.
     */
    private static final String PROTOCOL_VERSION = "1";

    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("toasts_bows", "main"),
                () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);
        // Ids follow registration order, from ConfigHashPacket 0 to UseKeyHeldPacket 4. Moving or
        // inserting a message shifts the ids after it, and both sides must share them.
        int id = 0;

        // server -> client
        CHANNEL.messageBuilder(ConfigHashPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ConfigHashPacket::encode).decoder(ConfigHashPacket::new)
                .consumerMainThread(ConfigHashPacket::handle).add();
        CHANNEL.messageBuilder(CoreCounterPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(CoreCounterPacket::encode).decoder(CoreCounterPacket::new)
                .consumerMainThread(CoreCounterPacket::handle).add();
        CHANNEL.messageBuilder(WinchCrankSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(WinchCrankSyncPacket::encode).decoder(WinchCrankSyncPacket::new)
                .consumerMainThread(WinchCrankSyncPacket::handle).add();

        // client -> server
        CHANNEL.messageBuilder(CoreCaseTogglePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(CoreCaseTogglePacket::encode).decoder(CoreCaseTogglePacket::new)
                .consumerMainThread(CoreCaseTogglePacket::handle).add();
        CHANNEL.messageBuilder(UseKeyHeldPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(UseKeyHeldPacket::encode).decoder(UseKeyHeldPacket::new)
                .consumerMainThread(UseKeyHeldPacket::handle).add();
    }
}

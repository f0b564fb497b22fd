package com.pridalio.toastbows.network;

import com.pridalio.toastbows.client.ClientNetworkHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client on login: the server's mod version. The client compares it with its own
 * and tells the player in chat when they differ.
 */
public class ConfigHashPacket {
    private final String version;

    public ConfigHashPacket(String version) {
        this.version = version;
    }

    public ConfigHashPacket(FriendlyByteBuf buf) {
        this.version = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(this.version);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ClientNetworkHandler.onServerVersion(this.version);
    }

    /** This side's version of the mod, as the loader read it from the mod's metadata. */
    public static String getModVersion() {
        return ModList.get().getModContainerById("toasts_bows").orElseThrow()
                .getModInfo().getVersion().toString();
    }
}

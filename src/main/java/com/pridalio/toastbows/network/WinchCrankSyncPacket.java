/*
 * Carries one float from server to client. On arrival it is stored in WinchCrankClientState on the
 * client main thread, unchanged; nothing here clamps it to the 0..1 range.
 */
package com.pridalio.toastbows.network;

import com.pridalio.toastbows.client.WinchCrankClientState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: the Winch Crossbow's crank pull progress (0..1) for the handle animation.
 */
public class WinchCrankSyncPacket {
    private final float pull;

    public WinchCrankSyncPacket(float pull) {
        this.pull = pull;
    }

    public WinchCrankSyncPacket(FriendlyByteBuf buf) {
        this.pull = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeFloat(this.pull);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        WinchCrankClientState.setPull(this.pull);
    }
}

package com.pridalio.toastbows.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server, whenever the use key is pressed or released: whether it is held. Auto-fire
 * reads it as {@code autofire_holding}, the Winch Crossbow's crank as {@code winch_holding}, both
 * in the player's persistent data.
 */
public class UseKeyHeldPacket {
    private final boolean held;

    public UseKeyHeldPacket(boolean held) {
        this.held = held;
    }

    public UseKeyHeldPacket(FriendlyByteBuf buf) {
        this.held = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.held);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        CompoundTag data = ctx.get().getSender().getPersistentData();
        data.m_128379_("autofire_holding", this.held);
        data.m_128379_("winch_holding", this.held);
    }
}

package com.pridalio.toastbows.network;

import com.pridalio.toastbows.item.core.CoreItem;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: the carried cores' counters (counter key to shots left), shown by the client.
 */
public class CoreCounterPacket {
    private final CompoundTag counters;

    public CoreCounterPacket(CompoundTag counters) {
        this.counters = counters;
    }

    public CoreCounterPacket(FriendlyByteBuf buf) {
        this.counters = buf.m_130260_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(this.counters);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        CoreItem.applyClientCounters(this.counters);
    }
}

package com.pridalio.toastbows.network;

import com.pridalio.toastbows.item.custom.CoreCaseItem;
import com.pridalio.toastbows.menu.CoreCaseContainer;
import com.pridalio.toastbows.menu.CoreCaseMenu;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: toggles the core in a slot of the sender's open Core Case on or off.
 */
public class CoreCaseTogglePacket {
    private final int slot;

    public CoreCaseTogglePacket(int slot) {
        this.slot = slot;
    }

    public CoreCaseTogglePacket(FriendlyByteBuf buf) {
        this.slot = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.slot);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        if (!(player.f_36096_ instanceof CoreCaseMenu menu) || !CoreCaseMenu.isCaseSlot(this.slot)) return;
        CoreCaseContainer container = menu.getContainer();
        ItemStack core = container.m_8020_(this.slot);
        if (core.m_41619_()) return;
        CoreCaseItem.toggleEnabled(core);
        // Write the flag onto the case stack, then send the changed slot to the client.
        container.m_6596_();
        menu.m_38946_();
    }
}

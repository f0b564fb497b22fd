package com.pridalio.toastbows.client;

import com.pridalio.toastbows.network.ConfigHashPacket;
import com.pridalio.toastbows.network.ModMessages;
import com.pridalio.toastbows.network.UseKeyHeldPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client side of the mod's messages: tells the server when the use key is pressed or released,
 * and reports a mod version that differs from the server's.
 */
@Mod.EventBusSubscriber(modid = "toasts_bows", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientNetworkHandler {

    /** Use-key state last sent to the server; null until sent for the current player. */
    private static Boolean sentHeld;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            sentHeld = null;
            return;
        }
        boolean held = minecraft.f_91066_.f_92095_.m_90857_();
        if (sentHeld == null || sentHeld != held) {
            sentHeld = held;
            ModMessages.CHANNEL.sendToServer(new UseKeyHeldPacket(held));
        }
    }

    /** Tells the player in chat when the server's mod version is not this client's. */
    public static void onServerVersion(String serverVersion) {
        String clientVersion = ConfigHashPacket.getModVersion();
        if (serverVersion.equals(clientVersion)) return;
        Minecraft.m_91087_().f_91074_.m_5661_(Component.m_237110_(
                "message.toasts_bows.version_mismatch", serverVersion, clientVersion), false);
    }
}

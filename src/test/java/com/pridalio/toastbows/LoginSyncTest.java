/*
 * Tests what a client receives on login: the server's mod version and each player's own core
 * counter. A HIGHEST-priority login listener first gives the joining player a Snow core and saved
 * data holding 7 pending hits for Alex and 3 for anyone else. Because the two values differ, the
 * tooltip check can tell whose counter reached the client. The second test sends a version packet
 * directly and reads back the mismatch message.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.network.ConfigHashPacket;
import com.pridalio.toastbows.network.ModMessages;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** On login the client gets the server's mod version (ConfigHashPacket) and the core counters (CoreCounterPacket). */
class LoginSyncTest {
    @BeforeAll
    static void start() {
        // Starts a game that also has a client side, so LocalPlayer and the tooltip code can run.
        TestGame.startClient(Map.of());
        // the joining player's saved data, loaded before PlayerLoggedInEvent: a Snow core with 7 hits to go (Alex) or 3
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, PlayerEvent.PlayerLoggedInEvent.class, e -> {
            e.getEntity().m_150109_().m_36054_(new ItemStack(Moditems.SNOWBOW_CORE.get()));
            CompoundTag saved = new CompoundTag();
            saved.m_128405_("snowcore_pending_hits", e.getEntity().getPlayerName().equals("Alex") ? 7 : 3);
            e.getEntity().getPersistentData().m_128365_("PlayerPersisted", saved);
        });
    }

    static LocalPlayer client() {
        // Installs a new LocalPlayer named Alex as Minecraft's f_91074_ and returns it, so packets
        // for Alex land on it.
        return Minecraft.m_91087_().f_91074_ = new LocalPlayer(TestGame.level, "Alex");
    }

    @Test
    void loginSendsVersionAndCoreCounters() {
        LocalPlayer client = client();
        TestGame.server.addPlayer("Alex");
        TestGame.server.addPlayer("Bob"); // Bob's counters go to Bob's client only
        assertTrue(client.clientMessages().isEmpty(), "same version: nothing to say");
        List<Component> tooltip = new ArrayList<>(); // the client shows its synced counter in the core's tooltip
        // Builds the tooltip with a null level. The counter line is the last line added.
        Moditems.SNOWBOW_CORE.get().m_7373_(new ItemStack(Moditems.SNOWBOW_CORE.get()), null, tooltip, TooltipFlag.NORMAL);
        MutableComponent counter = (MutableComponent) tooltip.get(tooltip.size() - 1);
        assertEquals("tooltip.toasts_bows.core_remaining", counter.key());
        assertArrayEquals(new Object[] { 7 }, counter.args());
    }

    @Test
    void anotherServerVersionIsReported() {
        LocalPlayer client = client();
        ServerPlayer p = TestGame.server.addPlayer("Alex");
        // Sends an older version string to Alex's client, as if the server ran another version.
        ModMessages.CHANNEL.send(PacketDistributor.PLAYER.with(() -> p), new ConfigHashPacket("0.9.0"));
        MutableComponent said = (MutableComponent) client.lastClientMessage();
        assertEquals("message.toasts_bows.version_mismatch", said.key());
        // The message arguments are the server's version first and the client's own version
        // second.
        assertArrayEquals(new Object[] { "0.9.0", ConfigHashPacket.getModVersion() }, said.args());
    }
}

/*
 * Checks the client side of the mod after a client-dist load with every partner mod present. It
 * covers renderers and screens for registered types, item model properties that read a bow's draw
 * and a winch pull synced from the server, and effect icons, core decorations and item colours.
 * load builds the shared server, level and server player once, and places a LocalPlayer on the
 * Minecraft singleton so client code reads it. toClient is the route by which packets reach that
 * client state.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.network.ModMessages;
import com.pridalio.toastbows.network.WinchCrankSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ItemDecoratorHandler;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** A client load (every partner mod present) with a server player standing for the client's player. */
class ClientLoadTest {
    /**
     * Shared by every test in the class and created once in load, so held items set by one test
     * stay on it for the next.
     */
    static ServerPlayer player;
    static LocalPlayer local;

    @BeforeAll
    static void load() {
        // The empty map passes no settings, which is why the Chrono check reads Config.CHRONO_DRAW
        // instead of a fixed number.
        ModLoader.load(Dist.CLIENT, Map.of(), TestGame.PARTNERS);
        // The server is built first, the level is taken from it, and the player is made only after
        // both are stored in TestGame.
        TestGame.server = new MinecraftServer();
        TestGame.level = TestGame.server.m_129783_();
        player = TestGame.player();
        local = new LocalPlayer(new ClientLevel(), "Steve");
        // Stored on the Minecraft singleton so the client checks below see local as the client's
        // player.
        Minecraft.m_91087_().f_91074_ = local;
    }

    /**
     * Addresses the shared server player over the mod channel; in this client load, that delivery
     * is what changes client state such as the winch pull read through local.
     */
    static <M> void toClient(M message) {
        ModMessages.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    @Test
    void everyEntityTypeHasARendererAndEveryMenuAScreen() {
        // Only entity types in the toasts_bows namespace must have a renderer provider; the key's
        // string is the failure message so a miss names the type.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES)
            if (ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("toasts_bows"))
                assertNotNull(EntityRenderers.getProviders().get(type), ForgeRegistries.ENTITY_TYPES.getKey(type).toString());
        Minecraft mc = Minecraft.m_91087_();
        // Building every renderer must give one per provider, so a provider that yields no
        // renderer shows up as a size mismatch.
        assertEquals(EntityRenderers.getProviders().size(),
                EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_())).size());
        // Unlike entities, every registered menu type, partner ones included, needs a screen
        // constructor.
        for (MenuType<?> type : ForgeRegistries.MENU_TYPES)
            assertNotNull(MenuScreens.getConstructor(type), ForgeRegistries.MENU_TYPES.getKey(type).toString());
    }

    @Test
    void itemPropertiesReadTheDrawAndTheSyncedWinchPull() {
        ItemStack bow = new ItemStack(Moditems.CHRONO.get());
        player.m_21008_(InteractionHand.MAIN_HAND, bow);
        bow.m_41682_(TestGame.level, player, InteractionHand.MAIN_HAND);
        // Five ticks of use must give a pull of 5 / CHRONO_DRAW, e.g. 0.25 for a 20-tick draw.
        TestGame.ticks(5);
        float pull = ItemProperties.getProperty(Moditems.CHRONO.get(), new ResourceLocation("pull")).call(bow, null, player, 0);
        assertEquals(5f / Config.CHRONO_DRAW.get(), pull, 1e-6);
        // Releasing here leaves the shared player free for the later tests.
        player.releaseUsingItem();

        ItemStack winch = new ItemStack(Moditems.WINCHCROSSBOW.get());
        toClient(new WinchCrankSyncPacket(0.6f));
        // The synced 0.6 applies to the client's player only: local reads it back, while the
        // server player reads 0.
        assertEquals(0.6f, ItemProperties.getProperty(Moditems.WINCHCROSSBOW.get(), new ResourceLocation("pull")).call(winch, null, local, 0), 1e-6);
        assertEquals(0f, ItemProperties.getProperty(Moditems.WINCHCROSSBOW.get(), new ResourceLocation("pull")).call(winch, null, player, 0));
        // Syncing 0 clears the crank, so the winch no longer reports pulling.
        toClient(new WinchCrankSyncPacket(0f));
        assertEquals(0f, ItemProperties.getProperty(Moditems.WINCHCROSSBOW.get(), new ResourceLocation("pulling")).call(winch, null, local, 0));
    }

    @Test
    void effectIconsCoreDecorationsAndColoursAreRegistered() {
        List<ResourceLocation> drawn = new ArrayList<>();
        GuiGraphics graphics = new GuiGraphics() {
            // Records each texture passed to this blit overload instead of drawing it.
            @Override
            public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) { drawn.add(tex); }
        };
        // true means the effect drew its own icon, and exactly one texture, bind.png, must have
        // been drawn.
        assertTrue(IClientMobEffectExtensions.of(ModEffects.BIND.get()).renderGuiIcon(null, null, graphics, 0, 0, 0, 1));
        assertEquals(List.of(new ResourceLocation("toasts_bows", "textures/mob_effect/bind.png")), drawn);

        List<String> inventory = new ArrayList<>();
        // The last argument, 100, must reach the z-taking overload as z with u still 0.0, and the
        // other overload must not be called at all.
        assertTrue(IClientMobEffectExtensions.of(ModEffects.BIND.get()).renderInventoryIcon(null, null, new GuiGraphics() {
            @Override
            public void m_280163_(ResourceLocation tex, int x, int y, float u, float v, int w, int h, int texW, int texH) { inventory.add("u " + u); }
            @Override
            public void m_280398_(ResourceLocation tex, int x, int y, int z, float u, float v, int w, int h, int texW, int texH) { inventory.add("z " + z + " u " + u); }
        }, 0, 0, 100));
        assertEquals(List.of("z 100 u 0.0"), inventory, "the blit offset is the icon's depth, not a texture coordinate");

        ItemStack carried = new ItemStack(Moditems.SNOWBOW_CORE.get());
        // Slot 9 of the local inventory makes this stack carried by the client's player; an equal
        // stack that sits in no inventory gets no decoration (0).
        local.m_150109_().m_6836_(9, carried);
        assertEquals(1, ItemDecoratorHandler.of(carried).render(graphics, null, carried, 0, 0));
        assertEquals(0, ItemDecoratorHandler.of(carried).render(graphics, null, new ItemStack(Moditems.SNOWBOW_CORE.get()), 0, 0));
        // Layer 0 of a core is tinted plain white, 0xFFFFFF.
        assertEquals(0xFFFFFF, Minecraft.m_91087_().getItemColors().getColor(carried, 0));
    }
}

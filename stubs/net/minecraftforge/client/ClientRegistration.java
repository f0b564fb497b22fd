// Stand-in for the part of Forge's client start that posts the client registration events on the mod bus (ModLoader.CLIENT_EVENTS).
package net.minecraftforge.client;

import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.Event;

public final class ClientRegistration {
    private ClientRegistration() {}

    /** Renderers (into EntityRenderers), item colours (into Minecraft's ItemColors), item decorations (into ItemDecoratorHandler). */
    public static List<Supplier<Event>> events() {
        // Only these three events are posted, in this order; Forge's client start posts many more.
        return List.of(
                EntityRenderersEvent.RegisterRenderers::new,
                () -> new RegisterColorHandlersEvent.Item(Minecraft.m_91087_().getItemColors()),
                ItemDecoratorHandler::registrationEvent);
    }
}

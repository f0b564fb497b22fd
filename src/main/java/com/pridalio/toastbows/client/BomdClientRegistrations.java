/*
 * Links the mini gauntlet entity type from BomdRegistrations to MiniGauntletRenderer when Forge's
 * renderer-registration event fires.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.BomdRegistrations;

import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * Registers BOMD entity renderers.
 */
public class BomdClientRegistrations {

    /**
     * The constructor reference serves as the renderer factory and receives the event's context.
     */
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(BomdRegistrations.getMiniGauntletType(), MiniGauntletRenderer::new);
    }
}

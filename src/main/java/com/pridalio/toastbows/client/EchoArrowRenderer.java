/*
 * Renders the Echo Arrow as a vanilla-shaped arrow whose only difference is its own texture, built
 * once and shared by all instances.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.EchoArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class EchoArrowRenderer extends ArrowRenderer<EchoArrow> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("toasts_bows", "textures/entity/echo_arrow.png");

    public EchoArrowRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(EchoArrow entity) {
        return TEXTURE;
    }
}

/*
 * Gives the Melty Arrow the stock arrow rendering with its own texture, a single toasts_bows
 * location reused for every arrow.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.MeltyArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class MeltyArrowRenderer extends ArrowRenderer<MeltyArrow> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("toasts_bows", "textures/entity/melty_arrow.png");

    public MeltyArrowRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(MeltyArrow entity) {
        return TEXTURE;
    }
}

/*
 * Draws the Diamond Arrow with the standard arrow renderer, changing only the texture, a
 * toasts_bows location built once and returned for every arrow.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.DiamondArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class DiamondArrowRenderer extends ArrowRenderer<DiamondArrow> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("toasts_bows", "textures/entity/diamond_arrow.png");

    public DiamondArrowRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation m_5478_(DiamondArrow entity) {
        return TEXTURE;
    }
}

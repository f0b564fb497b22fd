/*
 * Draws the water arrow with the standard arrow renderer, changing only the texture, which is one
 * fixed image for every entity.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.WaterArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class WaterArrowRenderer extends ArrowRenderer<WaterArrow> {

    /**
     * One shared constant, so every arrow of this type looks the same whatever its state.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("toasts_bows", "textures/entity/water_arrow.png");

    public WaterArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(WaterArrow entity) {
        return TEXTURE;
    }
}

/*
 * Draws the flying whistling arrow with the standard arrow renderer, changing only the texture,
 * which is one fixed image for every entity.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.WhistlingArrowFlying;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class WhistlingArrowRenderer extends ArrowRenderer<WhistlingArrowFlying> {

    /**
     * One shared constant, so every arrow of this type looks the same whatever its state.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("toasts_bows", "textures/entity/whistling_arrow.png");

    public WhistlingArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(WhistlingArrowFlying entity) {
        return TEXTURE;
    }
}

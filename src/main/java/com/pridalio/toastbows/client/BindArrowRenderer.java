/*
 * Renders BindArrow projectiles with the stock arrow renderer, giving every instance one fixed
 * texture from the toasts_bows namespace.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.BindArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BindArrowRenderer extends ArrowRenderer<BindArrow> {

    /**
     * The texture is the same for every entity, so m_5478_ ignores its argument.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("toasts_bows", "textures/entity/bind_arrow.png");

    public BindArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(BindArrow entity) {
        return TEXTURE;
    }
}

/*
 * Renders BrokenArrow projectiles with the stock arrow renderer, giving every instance one fixed
 * texture from the toasts_bows namespace.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.BrokenArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BrokenArrowRenderer extends ArrowRenderer<BrokenArrow> {

    /**
     * The texture is the same for every entity, so m_5478_ ignores its argument.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("toasts_bows", "textures/entity/broken_arrow.png");

    public BrokenArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(BrokenArrow entity) {
        return TEXTURE;
    }
}

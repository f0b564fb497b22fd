/*
 * Draws the vortex phantom arrow with the standard arrow renderer, changing only the texture,
 * which is one fixed image for every entity.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.VortexPhantomArrow;

import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class VortexPhantomArrowRenderer extends ArrowRenderer<VortexPhantomArrow> {

    /**
     * One shared constant, so every arrow of this type looks the same whatever its state.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("toasts_bows", "textures/entity/vortex_phantom_arrow.png");

    public VortexPhantomArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(VortexPhantomArrow entity) {
        return TEXTURE;
    }
}

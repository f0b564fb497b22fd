/*
 * Renders Batwing entities through BatwingModel, built from a vanilla model layer. Every Batwing
 * uses the vanilla bat texture and a 0.125 shadow radius.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.Batwing;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BatwingRenderer extends MobRenderer<Batwing, BatwingModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/bat.png");

    public BatwingRenderer(EntityRendererProvider.Context context) {
        // Builds the model from the baked layer that the context returns for
        // ModelLayers.f_171265_.
        super(context, new BatwingModel(context.m_174023_(ModelLayers.f_171265_)), 0.125f);
    }

    @Override
    public ResourceLocation m_5478_(Batwing entity) {
        return TEXTURE;
    }
}

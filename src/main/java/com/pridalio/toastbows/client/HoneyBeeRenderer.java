/*
 * Draws the Honey Bee with HoneyBeeModel, baked from the vanilla bee model layer, plus the vanilla
 * bee texture; 0.2 is the shadow radius handed to MobRenderer.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.HoneyBee;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Client renderer for the {@link HoneyBee}, using the vanilla bee layer and texture.
 */
public class HoneyBeeRenderer extends MobRenderer<HoneyBee, HoneyBeeModel> {
	/**
	 * No namespace is given, so this resolves under minecraft.
	 */
	private static final ResourceLocation TEXTURE =
			new ResourceLocation("textures/entity/bee/bee.png");
	public HoneyBeeRenderer(EntityRendererProvider.Context context) {
		super(context, new HoneyBeeModel(context.m_174023_(ModelLayers.f_171268_)), 0.2F);
	}
	@Override
	public ResourceLocation m_5478_(HoneyBee honeyBeeEntity) {
		return TEXTURE;
	}
}

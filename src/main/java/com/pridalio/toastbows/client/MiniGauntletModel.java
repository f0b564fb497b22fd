/*
 * Supplies GeckoLib with the geometry, texture and animation files for the mini gauntlet entity.
 * Every one comes from a resource namespace other than toasts_bows, so those files must be loaded
 * for it to render.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.entity.MiniGauntletEntity;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MiniGauntletModel extends GeoModel<MiniGauntletEntity> {

	private static final ResourceLocation GEO = ResourceLocation.m_135820_("bosses_of_mass_destruction:geo/gauntlet.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.m_135820_("bosses_of_mass_destruction:textures/entity/gauntlet.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.m_135820_("bosses_of_mass_destruction:animations/gauntlet.animation.json");

	@Override
	public ResourceLocation getModelResource(MiniGauntletEntity animatable) {
		return GEO;
	}

	@Override
	public ResourceLocation getTextureResource(MiniGauntletEntity animatable) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(MiniGauntletEntity animatable) {
		return ANIMATION;
	}

	@Override
	public RenderType getRenderType(MiniGauntletEntity animatable, ResourceLocation texture) {
		// Builds the render type from the texture GeckoLib passes in, not from TEXTURE, so an
		// override of getTextureResource carries through.
		return RenderType.m_110458_(texture);
	}

}

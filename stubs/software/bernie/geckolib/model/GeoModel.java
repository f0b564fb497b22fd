// Stand-in for software.bernie.geckolib.model.GeoModel: names a GeckoLib model's geometry, texture and animation files.
package software.bernie.geckolib.model;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** getRenderType: the stand-in's default is the cutout entity type with the given texture. */
    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.m_110458_(texture); }
}

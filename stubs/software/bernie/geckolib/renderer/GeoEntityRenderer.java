// Stand-in for software.bernie.geckolib.renderer.GeoEntityRenderer: GeckoLib's entity renderer over a GeoModel (drawing does nothing).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * Here applyRotations is empty, unlike GeckoLib's, which turns the pose stack; a subclass calling
 * super gets no turn.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context ctx, GeoModel<T> model) {
        super(ctx);
        this.model = model;
    }

    /** applyRotations: the base turns the model by the body yaw; nothing is drawn in the stand-in. */
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {}

    /** preRender: called before the model's bones are drawn. */
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {}

    /** getTextureLocation: the model's texture for the entity. */
    @Override
    public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }
}

/*
 * Renders AimMarkEntity as one textured quad. The pose is lifted to the mark's center and turned
 * toward the camera, and the four corners of a square reaching HALF_SIZE from the center are
 * written with the entity's light. The same TEXTURE constant serves both drawing and m_5478_.
 */
package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pridalio.toastbows.entity.AimMarkEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the Master Core's aim mark as a square facing the camera, the size of the mark's box,
 * at its center.
 */
public class AimMarkRenderer extends EntityRenderer<AimMarkEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("toasts_bows", "textures/entity/aim_mark.png");
    /**
     * Half the box edge, so the quad is as wide as the box; a BOX_SIZE of 1.0 would put the
     * corners at ±0.5.
     */
    private static final float HALF_SIZE = (float) (AimMarkEntity.BOX_SIZE / 2.0);

    public AimMarkRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(AimMarkEntity entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.m_85836_();
        // Translate before rotating: done after the rotation, the offset would follow the camera
        // turn instead of pointing straight up.
        pose.m_252880_(0.0F, (float) AimMarkEntity.CENTER_OFFSET, 0.0F);
        pose.m_252781_(this.f_114476_.m_253208_());
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f matrix = last.m_252922_();
        Matrix3f normal = last.m_252943_();
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // Corners go counter-clockwise from the bottom left. v is 1 at the bottom and 0 at the
        // top, so the texture stands upright.
        vertex(consumer, matrix, normal, -HALF_SIZE, -HALF_SIZE, 0, 1, packedLight);
        vertex(consumer, matrix, normal, HALF_SIZE, -HALF_SIZE, 1, 1, packedLight);
        vertex(consumer, matrix, normal, HALF_SIZE, HALF_SIZE, 1, 0, packedLight);
        vertex(consumer, matrix, normal, -HALF_SIZE, HALF_SIZE, 0, 0, packedLight);
        // Popped before the super call, so the super call gets the unchanged pose.
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTicks, pose, buffers, packedLight);
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float u, float v, int packedLight) {
        // Opaque white colour leaves the texture's colours unchanged, and the normal is fixed at
        // (0,1,0) for every corner.
        consumer.m_252986_(matrix, x, y, 0.0F)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(AimMarkEntity entity) {
        return TEXTURE;
    }
}

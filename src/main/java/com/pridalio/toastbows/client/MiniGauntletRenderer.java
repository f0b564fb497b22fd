/*
 * Draws the mini gauntlet entity with a GeckoLib model, then adds flat-colored geometry that
 * depends on the entity's gauntlet state. The render entry point first sets the entity's yaw to
 * its target yaw and passes that yaw to the base renderer, whose pass calls preRender to shift and
 * shrink the model and applyRotations to turn it. After that, a punch state adds a yellow glow
 * cube, and a swirl punch state adds a stronger red cube plus a crossed-quad ring. Both effects
 * push their own pose, face the camera and pop before returning.
 */
package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.entity.MiniGauntletEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MiniGauntletRenderer extends GeoEntityRenderer<MiniGauntletEntity> {
    // Base scale applied to the model, multiplied by the configured scale
    private static final float BASE_SCALE = 4.0f / 22.0f; // Base scale
    private static final float CENTER_Y_OFFSET = -2.25f; // Center the model vertically
    
    /**
     * Assigned only in the constructor, so a config change made after this renderer is built does
     * not reach it; the 1.0f default is always overwritten there.
     */
    private float currentScale = 1.0f;

    public MiniGauntletRenderer(EntityRendererProvider.Context context) {
        super(context, new MiniGauntletModel());
        this.currentScale = Config.BLAZING_GAUNTLET_SCALE.get().floatValue();
    }

    @Override
    public void preRender(PoseStack poseStack, MiniGauntletEntity animatable, BakedGeoModel model, 
                          MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, 
                          float partialTick, int packedLight, int packedOverlay, 
                          float red, float green, float blue, float alpha) {
        // The base preRender runs first, so the offset and scale below are applied on top of the
        // pose it leaves.
        super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, 
                       packedLight, packedOverlay, red, green, blue, alpha);
        
        // Get bobbing offset from entity
        float bobOffset = animatable.getBobOffset();
        
        // Apply scale and center the model
        float scaleValue = BASE_SCALE * currentScale;
        // The centering offset grows with the model so the model stays centered at any size: at a
        // configured scale of 1.0, scaleValue is 4/22 ≈ 0.182 and centerY is -2.25 × 0.182 ≈
        // -0.409; at 2.0 both double, to ≈ 0.364 and ≈ -0.818.
        float centerY = CENTER_Y_OFFSET * BASE_SCALE * currentScale; // Scale the centering offset
        
        // The offset is applied before the scale, so centerY and bobOffset are in unscaled units
        // and are not shrunk again by scaleValue.
        poseStack.m_252880_(0, centerY + bobOffset, 0); // Center + bobbing
        poseStack.m_85841_(scaleValue, scaleValue, scaleValue);
    }

    @Override
    protected void applyRotations(MiniGauntletEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        // Use the entity's target yaw
        // Value is inverted (180 - yaw) to correct for the model's facing
        float targetYaw = entity.getTargetYaw();
        // Only the target yaw is used, and rotationYaw and ageInTicks are ignored; a target yaw of
        // 90 gives 180 - 90 = 90 degrees, and a target yaw of 0 gives a half turn.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - targetYaw));
    }

    @Override
    public void m_7392_(MiniGauntletEntity entity, float entityYaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Pass the entity's target yaw to super
        float targetYaw = entity.getTargetYaw();
        
        // Turn the entity to the target yaw
        entity.m_146922_(targetYaw);
        
        // Render the model with baked-in yaw.
        super.m_7392_(entity, targetYaw, partialTick, poseStack, bufferSource, packedLight);
        
        // Add simple glow effects for different power states
        byte state = entity.getGauntletState();
        // Any other state draws only the model. The float colors become 0-255 ints when the
        // vertices are written, with fractions truncated: the punch glow is (255, 204, 51) with
        // alpha 63, and the swirl glow is (255, 51, 25) with alpha 114.
        if (state == MiniGauntletEntity.STATE_PUNCH) {
            // Yellow glow
            renderGlow(poseStack, bufferSource, entity, 1.0f, 0.8f, 0.2f, 0.25f, packedLight);
        } else if (state == MiniGauntletEntity.STATE_SWIRL_PUNCH) {
            // Red glow (more intense)
            renderGlow(poseStack, bufferSource, entity, 1.0f, 0.2f, 0.1f, 0.45f, packedLight);
            
            // Add energy ring effect
            renderEnergyRing(poseStack, bufferSource, entity, 0.6f, 0.1f, 0.05f, 0.25f, packedLight);
        }
    }

    /**
     * Builds a camera-facing cube in the current pose, tinted with the given color and light, with
     * an edge of 2 × 0.45 × 0.22 ≈ 0.198. It uses the model's texture through the render type.
     */
    private void renderGlow(PoseStack poseStack, MultiBufferSource bufferSource, MiniGauntletEntity entity,
                            float r, float g, float b, float alpha, int packedLight) {
        // Pushed here and popped at the end so the camera rotation and the 0.22 scale stay local
        // to the glow.
        poseStack.m_85836_();
        // Orient the glow towards the camera
        poseStack.m_252781_(this.f_114476_.m_253208_());
        
        float glowSize = 0.22f;
        poseStack.m_85841_(glowSize, glowSize, glowSize);
        
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_234338_(this.model.getTextureResource(entity)));
        
        // Draw a cube for the glow
        float s = 0.45f;
        float[][] vertices = {
            {-s, -s, +s}, {+s, -s, +s}, {+s, +s, +s}, {-s, +s, +s}, // Front
            {-s, -s, -s}, {+s, -s, -s}, {+s, +s, -s}, {-s, +s, -s}, // Back
        };
        
        // Each row lists four indices into vertices. Front corners hold z = +s and back corners z
        // = -s, so the right face joins the +x corners 1, 5, 6 and 2.
        int[][] faces = {
            {0, 1, 2, 3}, // Front
            {1, 5, 6, 2}, // Right
            {5, 4, 7, 6}, // Back
            {4, 0, 3, 7}, // Left
            {3, 2, 6, 7}, // Top
            {4, 5, 1, 0}  // Bottom
        };

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();

        // Every face emits four vertices, 24 in all, with UV corners (0,0), (1,0), (1,1) and
        // (0,1), so each face maps the whole texture. All of them share the normal (0, 0, 1),
        // whichever way the face points.
        for (int[] face : faces) {
            float[] v0 = vertices[face[0]];
            float[] v1 = vertices[face[1]];
            float[] v2 = vertices[face[2]];
            float[] v3 = vertices[face[3]];

            addVert(matrix, normal, consumer, v0[0], v0[1], v0[2], 0, 0, (int)(r*255), (int)(g*255), (int)(b*255), (int)(alpha*255), packedLight, 0, 0, 1);
            addVert(matrix, normal, consumer, v1[0], v1[1], v1[2], 1, 0, (int)(r*255), (int)(g*255), (int)(b*255), (int)(alpha*255), packedLight, 0, 0, 1);
            addVert(matrix, normal, consumer, v2[0], v2[1], v2[2], 1, 1, (int)(r*255), (int)(g*255), (int)(b*255), (int)(alpha*255), packedLight, 0, 0, 1);
            addVert(matrix, normal, consumer, v3[0], v3[1], v3[2], 0, 1, (int)(r*255), (int)(g*255), (int)(b*255), (int)(alpha*255), packedLight, 0, 0, 1);
        }

        poseStack.m_85849_();
    }

    /**
     * Works like renderGlow but draws two squares crossing at the center, one in the z = 0 plane
     * and one in the x = 0 plane. Each is 2 × 0.55 × 0.28 ≈ 0.308 wide after scaling.
     */
    private void renderEnergyRing(PoseStack poseStack, MultiBufferSource bufferSource, MiniGauntletEntity entity,
                                   float r, float g, float b, float alpha, int packedLight) {
        poseStack.m_85836_();
        // Orient the ring towards the camera
        poseStack.m_252781_(this.f_114476_.m_253208_());
        
        float ringSize = 0.28f;
        poseStack.m_85841_(ringSize, ringSize, ringSize);
        
        VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_234338_(this.model.getTextureResource(entity)));
        
        // Draw two crossed quads at the center
        float s = 0.55f;
        float[][] vertices = {
            {-s, -s, 0}, {+s, -s, 0}, {+s, +s, 0}, {-s, +s, 0},
            {0, -s, -s}, {0, +s, -s}, {0, +s, +s}, {0, -s, +s}
        };

        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix = pose.m_252922_();
        Matrix3f normal = pose.m_252943_();

        // Vertices are emitted in array order, four per square. Every one uses UV (0, 0), so the
        // whole ring samples a single texel, tinted by the color.
        for (float[] v : vertices) {
            addVert(matrix, normal, consumer, v[0], v[1], v[2], 0, 0, (int)(r*255), (int)(g*255), (int)(b*255), (int)(alpha*255), packedLight, 0, 0, 1);
        }

        poseStack.m_85849_();
    }

    /**
     * Writes one vertex in this order: the position transformed by the pose matrix, color, UV, the
     * no-overlay value, packed light, and the normal transformed by the normal matrix. It then
     * ends the vertex.
     */
    private void addVert(Matrix4f matrix, Matrix3f normal, VertexConsumer consumer, float x, float y, float z, float u, float v, int r, int g, int b, int a, int packedLight, float nx, float ny, float nz) {
        consumer.m_252986_(matrix, x, y, z)
                .m_6122_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }
}

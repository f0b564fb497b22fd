/*
 * Renders each snow projectile by drawing a snowball item stack inside its own pushed pose, turned
 * by the camera orientation plus a fixed 180 degrees and scaled by the entity's value. Only after
 * popping that pose does it call the base renderer.
 */
package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pridalio.toastbows.entity.SnowProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Always renders a snowball as the projectile (vanilla snowball model).
 * Optional scale from {@link SnowProjectile#getScale()}.
 */
public class SnowProjectileRenderer extends EntityRenderer<SnowProjectile> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/projectiles/snowball.png");
    private final ItemRenderer itemRenderer;

    public SnowProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Taken once from the context and reused for every frame.
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(SnowProjectile entity, float yaw, float partialTicks, PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {
        // Render as a snowball item facing the camera.
        matrixStack.m_85836_();
        matrixStack.m_252781_(this.f_114476_.m_253208_());
        matrixStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        float scale = entity.getScale();
        // A scale of exactly 1.0 skips the multiply; any other value, including 0 or a negative
        // one, is applied as it is to all three axes.
        if (scale != 1.0f) {
            matrixStack.m_85841_(scale, scale, scale);
        }
        // A fresh stack is built each frame, and the GROUND display context uses the item's
        // dropped-item transform. The entity's level and id are passed along with it.
        this.itemRenderer.m_269128_(new ItemStack(Items.f_42452_), ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, matrixStack, buffer, entity.m_9236_(), entity.m_19879_());
        matrixStack.m_85849_();
        // Called after the pop so the base renderer gets the pose without the rotation and scale
        // above.
        super.m_7392_(entity, yaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(SnowProjectile entity) {
        // Every entity gets the same snowball texture path; the image actually drawn comes from
        // the item model above.
        return TEXTURE;
    }
}

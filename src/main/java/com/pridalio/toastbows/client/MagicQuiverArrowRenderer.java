/*
 * Draws a Magic Quiver arrow as the weapon item it carries, turned to the entity's angles and
 * scaled down. When that stack is empty it falls back to the plain arrow model and texture.
 */
package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pridalio.toastbows.entity.MagicQuiverArrow;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ArrowRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class MagicQuiverArrowRenderer extends ArrowRenderer<MagicQuiverArrow> {
    public MagicQuiverArrowRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(MagicQuiverArrow entity) {
        // A new location is built on every call; the texture only shows on the fallback path.
        return new ResourceLocation("textures/entity/projectiles/arrow.png");
    }

    @Override
    public void m_7392_(MagicQuiverArrow entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        ItemStack weapon = entity.getWeaponStack();
        // With no weapon, the ordinary arrow is drawn and nothing else.
        if (weapon.m_41619_()) {
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            return;
        }

        poseStack.m_85836_();
        
        // Orientation
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_() + 90.0f));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(-entity.m_146909_()));
        
        // Draw the weapon item in place of the arrow model
        poseStack.m_85837_(-0.1, 0.0, 0.0);
        poseStack.m_85841_(0.8f, 0.8f, 0.8f);
        
        Minecraft.m_91087_().m_91291_().m_269128_(
            weapon,
            ItemDisplayContext.GROUND,
            packedLight,
            OverlayTexture.f_118083_,
            poseStack,
            buffer,
            entity.m_9236_(),
            entity.m_19879_()
        );
        
        // Restores the pose pushed above.
        poseStack.m_85849_();
    }
}

/*
 * Renders each Fruit Spore as an item model that faces the camera, then lets the base entity
 * renderer draw its usual extras. The snowball texture is only what m_5478_ reports; the visible
 * image comes from the item stack built on each frame.
 */
package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.pridalio.toastbows.entity.FruitSpore;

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
 * Client renderer for the {@link FruitSpore}. Draws an item model turned
 * towards the camera in place of the entity.
 */
public class FruitSporeRenderer extends EntityRenderer<FruitSpore> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/entity/projectiles/snowball.png");
    private final ItemRenderer itemRenderer;

    public FruitSporeRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
    }

    @Override
    public void m_7392_(FruitSpore entity, float entityYaw, float partialTick,
                          PoseStack pose, MultiBufferSource buffers, int packedLight) {
        pose.m_85836_();
        // Taking on the dispatcher's camera orientation turns the item toward the viewer; the
        // extra 180 degree turn flips it so its front faces the camera.
        pose.m_252781_(this.f_114476_.m_253208_());
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
        // A fresh stack is created on every frame.
        ItemStack stack = new ItemStack(Items.f_151014_);
        itemRenderer.m_269128_(stack, ItemDisplayContext.GROUND, packedLight,
                OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), entity.m_19879_());
        // Popped before the super call so these rotations don't carry into what the base renderer
        // draws.
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FruitSpore entity) {
        return TEXTURE;
    }
}

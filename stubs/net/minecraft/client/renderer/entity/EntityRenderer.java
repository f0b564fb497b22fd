// Stand-in for net.minecraft.client.renderer.entity.EntityRenderer: an entity's renderer (texture lookup; drawing does nothing).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher */
    protected final EntityRenderDispatcher f_114476_;

    protected EntityRenderer(EntityRendererProvider.Context ctx) {
        this.f_114476_ = ctx.m_174022_();
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** render: the base draws only a name tag, which the stand-in does not. */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {}
}

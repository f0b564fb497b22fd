// Stand-in for net.minecraft.client.renderer.entity.HumanoidMobRenderer: a humanoid mob renderer (scale hook; drawing does nothing).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class HumanoidMobRenderer<T extends Mob, M extends EntityModel<T>> extends MobRenderer<T, M> {
    public HumanoidMobRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx, model, shadowRadius);
    }

    /** scale(entity, pose, partialTick): no scaling by default. */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {}
}

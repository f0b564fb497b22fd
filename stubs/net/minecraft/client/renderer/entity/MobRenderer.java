// Stand-in for net.minecraft.client.renderer.entity.MobRenderer: a mob renderer over a model the caller builds (drawing does nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
    public MobRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
    }
}

// Stand-in for net.minecraft.client.renderer.entity.MobRenderer: a mob renderer holding its model and shadow size (drawing does nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Mob;

public abstract class MobRenderer<T extends Mob, M extends EntityModel<T>> extends EntityRenderer<T> {
    private final M model;
    private final float shadowRadius;

    public MobRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
        this.model = model;
        this.shadowRadius = shadowRadius;
    }

    /** getModel (host getter) */
    public M getModel() { return model; }

    /** Host getter: the shadow radius given at construction. */
    public float getShadowRadius() { return shadowRadius; }
}

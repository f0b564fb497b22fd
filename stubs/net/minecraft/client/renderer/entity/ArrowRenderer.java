// Stand-in for net.minecraft.client.renderer.entity.ArrowRenderer: the base of arrow renderers (drawing does nothing).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.projectile.AbstractArrow;

public abstract class ArrowRenderer<T extends AbstractArrow> extends EntityRenderer<T> {
    public ArrowRenderer(EntityRendererProvider.Context ctx) { super(ctx); }
}

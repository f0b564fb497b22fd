// Stand-in for net.minecraft.client.renderer.entity.NoopRenderer: a renderer that draws nothing.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoopRenderer(EntityRendererProvider.Context ctx) { super(ctx); }

    /** getTextureLocation: the block atlas, as vanilla. */
    @Override
    public ResourceLocation m_5478_(T e) { return new ResourceLocation("minecraft", "textures/atlas/blocks.png"); }
}

// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: makes an entity's renderer from a context.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create(context) */
    EntityRenderer<T> m_174009_(EntityRendererProvider.Context ctx);

    /** What a renderer is built with: the dispatcher, the item renderer and baked model layers. */
    public static class Context {
        private final EntityRenderDispatcher entityRenderDispatcher;
        private final ItemRenderer itemRenderer;

        public Context(EntityRenderDispatcher entityRenderDispatcher, ItemRenderer itemRenderer) {
            this.entityRenderDispatcher = entityRenderDispatcher;
            this.itemRenderer = itemRenderer;
        }

        /** getEntityRenderDispatcher */
        public EntityRenderDispatcher m_174022_() { return entityRenderDispatcher; }

        /** getItemRenderer */
        public ItemRenderer m_174025_() { return itemRenderer; }

        /** bakeLayer: the stand-in has no model geometry, so a layer bakes to a root part without children. */
        public ModelPart m_174023_(ModelLayerLocation layer) { return new ModelPart(Map.of()); }
    }
}

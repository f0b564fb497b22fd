// Stand-in for net.minecraft.client.renderer.entity.EntityRendererProvider: makes an entity's renderer from a context.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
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

        /**
         * bakeLayer: the stand-in has no model geometry, so a layer bakes to a root part without children, except the bee
         * layer, which bakes to vanilla's part tree (root → "bone" → "body", wings, legs; "body" → stinger, antennae; no cubes).
         */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            // Any other layer bakes to an empty part here, whereas vanilla's bakeLayer throws for
            // a layer with no registered definition.
            if (!layer.equals(ModelLayers.f_171268_)) return new ModelPart(Map.of());
            ModelPart body = new ModelPart(Map.of("stinger", leaf(), "left_antenna", leaf(), "right_antenna", leaf()));
            return new ModelPart(Map.of("bone", new ModelPart(Map.of("body", body, "right_wing", leaf(), "left_wing", leaf(),
                    "front_legs", leaf(), "middle_legs", leaf(), "back_legs", leaf()))));
        }

        private static ModelPart leaf() { return new ModelPart(Map.of()); }
    }
}

// Stand-in for net.minecraft.client.model.geom.ModelPart: a model part's rotation, scale and named children (no cubes, nothing drawn).
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    /** xRot */
    public float f_104203_;
    /** yRot */
    public float f_104204_;
    /** zRot */
    public float f_104205_;
    /** xScale */
    public float f_233553_ = 1.0F;
    /** yScale */
    public float f_233554_ = 1.0F;
    /** zScale */
    public float f_233555_ = 1.0F;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) { this.children = children; }

    /** getChild: throws for a missing part, as vanilla does. */
    public ModelPart m_171324_(String name) {
        ModelPart part = children.get(name);
        if (part == null) throw new NoSuchElementException("Can't find part " + name);
        return part;
    }

    /** render: the stand-in draws nothing. */
    public void m_104306_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {}
}

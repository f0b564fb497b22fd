// Stand-in for net.minecraft.client.model.BatModel: the bat model over its baked root part (no animation or drawing).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.ambient.Bat;

public class BatModel extends EntityModel<Bat> {
    private final ModelPart root;

    public BatModel(ModelPart root) { this.root = root; }

    /** root */
    public ModelPart m_142109_() { return root; }

    /**
     * setupAnim does nothing in this stub, so the wings and head never move, unlike vanilla's
     * BatModel.
     */
    @Override
    public void m_6973_(Bat entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer vc, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, vc, light, overlay, r, g, b, a);
    }
}

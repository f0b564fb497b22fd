/*
 * Wraps the vanilla BatModel so a Batwing is drawn as a bat at quarter size. The bat is tilted by
 * the entity's m_146909_ angle and drawn raised by 1.25 units. Animation and rendering are handed
 * to the inner model, and this class adjusts the root part around those calls.
 */
package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pridalio.toastbows.entity.Batwing;

import net.minecraft.client.model.BatModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

public class BatwingModel extends EntityModel<Batwing> {

    private final BatModel batModel;

    public BatwingModel(ModelPart root) {
        this.batModel = new BatModel(root);
        ModelPart rootPart = this.batModel.m_142109_();
        rootPart.f_233553_ = 0.25f;
        rootPart.f_233554_ = 0.25f;
        rootPart.f_233555_ = 0.25f;
    }

    @Override
    public void m_6973_(Batwing entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        this.batModel.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Replaces whatever f_104203_ the delegate set with the entity's m_146909_ value,
        // converted from degrees to radians.
        this.batModel.m_142109_().f_104203_ = (float) Math.toRadians(entity.m_146909_());
        ModelPart root = this.batModel.m_142109_();
        // The 0.25 values are set again after the delegate's setup, so they hold for every frame
        // and not only from the constructor.
        root.f_233553_ = 0.25f;
        root.f_233554_ = 0.25f;
        root.f_233555_ = 0.25f;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // The paired pose-stack calls on either side of the translation keep the upward shift
        // local to this model.
        poseStack.m_85836_();
        poseStack.m_252880_(0, 1.25f, 0);
        this.batModel.m_7695_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}

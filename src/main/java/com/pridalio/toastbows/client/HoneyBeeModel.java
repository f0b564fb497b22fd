package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.pridalio.toastbows.entity.HoneyBee;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Honey Bee model built on a baked bee layer, drawn at half scale.
 * Turns the head with the look angles (the bee layer has no head part: its "bone", the whole bee, turns)
 * and flaps the wings with a cosine.
 * Missing parts are skipped.
 */
public class HoneyBeeModel extends EntityModel<HoneyBee> {
	private final ModelPart root;
	private ModelPart body;
	private ModelPart head;
	private ModelPart rightWing;
	private ModelPart leftWing;

	public HoneyBeeModel(ModelPart root) {
		this.root = root;
		// m_6973_ writes the same 0.5 scale again every frame, so any change made between frames
		// is overwritten.
		this.root.f_233553_ = 0.5F;
		this.root.f_233554_ = 0.5F;
		this.root.f_233555_ = 0.5F;

		this.body = getChildSafe(this.root, "body");
		this.head = getChildSafe(this.root, "bone");
		// The wings are looked up under the bone part, not the root. If bone is missing, both
		// wings are null as well.
		this.rightWing = getChildSafe(this.head, "right_wing");
		this.leftWing = getChildSafe(this.head, "left_wing");
	}
	/**
	 * Returns null for a null parent or a failed lookup. Every animation step checks for null and
	 * skips missing parts.
	 */
	private static ModelPart getChildSafe(ModelPart parent, String name) {
		if (parent == null) return null; try {
			return parent.m_171324_(name); } catch (RuntimeException e) {
			return null;}}
	public void m_6973_(HoneyBee entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		if (head != null) {
			head.f_104203_ = headPitch * ((float)Math.PI / 180F);
			head.f_104204_ = netHeadYaw * ((float)Math.PI / 180F);
		}
		if (body != null) {
			// The body is held at a fixed quarter turn (pi/2) every frame.
			body.f_104203_ = ((float)Math.PI / 2F);
		}
		if (rightWing != null) {
			// The wings swing up to 0.15 radians with opposite signs, so they mirror. One cycle is
			// 2pi/2.1, about 3 ticks.
			rightWing.f_104205_ = -(float)Math.cos(ageInTicks * 2.1F) * 0.15F;
		}
		if (leftWing != null) {
			leftWing.f_104205_ = (float)Math.cos(ageInTicks * 2.1F) * 0.15F;
		}
		this.root.f_233553_ = 0.5F;
		this.root.f_233554_ = 0.5F;
		this.root.f_233555_ = 0.5F;
	}
	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		poseStack.m_85836_();
		// The 0.75 shift stays inside push/pop, so it does not leak into later draws.
		poseStack.m_252880_(0.0F, 0.75F, 0.0F);
		root.m_104306_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
		poseStack.m_85849_();
	}
}

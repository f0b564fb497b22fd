/*
 * Draws AbundanceClone entities with a player-shaped model shrunk to a quarter of its size. When
 * the clone's summoner is a client-side player, it uses that player's skin; otherwise it uses the
 * default Steve skin.
 */
package com.pridalio.toastbows.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.pridalio.toastbows.entity.AbundanceClone;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AbundanceCloneRenderer extends HumanoidMobRenderer<AbundanceClone, PlayerModel<AbundanceClone>> {

    private static final ResourceLocation DEFAULT_TEXTURE = new ResourceLocation("minecraft:textures/entity/skin/steve.png");
    private static final float SCALE = 0.25f;

    public AbundanceCloneRenderer(EntityRendererProvider.Context context) {
        // The final argument is the shadow radius, kept small to match the shrunken body.
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.1f);
    }

    @Override
    protected void m_7546_(AbundanceClone entity, PoseStack poseStack, float partialTicks) {
        // Uniform 0.25 scale on all three axes, applied before the model is drawn.
        poseStack.m_85841_(SCALE, SCALE, SCALE);
    }

    @Override
    public ResourceLocation m_5478_(AbundanceClone entity) {
        // A missing summoner, a summoner that is not a client player, or a null skin location all
        // fall back to DEFAULT_TEXTURE.
        AbstractClientPlayer owner = entity.getSummonerPlayer() instanceof AbstractClientPlayer p ? p : null;
        if (owner != null) {
            ResourceLocation loc = owner.m_108560_();
            if (loc != null) return loc;
        }
        return DEFAULT_TEXTURE;
    }
}

// Stand-in for Minecraft's ElderGuardian: a boss monster (vanilla attributes, eye height half its height); its AI is not modelled.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Extends Monster directly; vanilla's ElderGuardian is a Guardian, so Guardian checks miss it
 * here.
 */
public class ElderGuardian extends Monster {
    public ElderGuardian(EntityType<? extends ElderGuardian> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }
    /** createAttributes: Guardian's, then the elder's health, speed and damage */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22281_, 6.0D).m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22277_, 16.0D).m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22279_, 0.3F).m_22268_(Attributes.f_22281_, 8.0D).m_22268_(Attributes.f_22276_, 80.0D);
    }
    @Override protected float eyeHeightFor(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.5F; }
}

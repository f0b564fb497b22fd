// Stand-in for Minecraft's WitherBoss: an undead fire-immune boss; below half health arrows cannot hurt it (as vanilla); its AI is not modelled.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        this.m_21153_(this.m_21233_());
        this.f_21364_ = 50;
    }
    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22276_, 300.0D).m_22268_(Attributes.f_22279_, 0.6F)
                .m_22268_(Attributes.f_22280_, 0.6F).m_22268_(Attributes.f_22277_, 40.0D).m_22268_(Attributes.f_22284_, 4.0D);
    }
    @Override public MobType m_6336_() { return MobType.f_21641_; }
    /** isPowered: at or below half health (its armor phase) */
    public boolean m_31502_() { return m_21223_() <= m_21233_() / 2.0F; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (m_31502_() && source.m_7640_() instanceof AbstractArrow) return false;
        return super.m_6469_(source, amount);
    }
}

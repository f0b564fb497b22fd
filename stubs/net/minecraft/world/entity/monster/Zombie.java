// Stand-in for Minecraft's Zombie: an undead monster (vanilla attributes, eye height 1.74); its AI is not modelled.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }
    public Zombie(Level level) { this(EntityType.f_20501_, level); }

    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        // Unlike Minecraft's, these attributes leave out the zombie reinforcements chance.
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22277_, 35.0D).m_22268_(Attributes.f_22279_, 0.23F)
                .m_22268_(Attributes.f_22281_, 3.0D).m_22268_(Attributes.f_22284_, 2.0D);
    }
    @Override public MobType m_6336_() { return MobType.f_21641_; }
    @Override protected float eyeHeightFor(Pose pose, EntityDimensions dims) { return 1.74F; }
}

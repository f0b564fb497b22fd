// Stand-in for Minecraft's Blaze: a fire-immune monster (vanilla attributes); its AI is not modelled.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Blaze extends Monster {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }
    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22281_, 6.0D).m_22268_(Attributes.f_22279_, 0.23F)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }
}

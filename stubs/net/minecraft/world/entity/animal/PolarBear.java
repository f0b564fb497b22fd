// Stand-in for Minecraft's PolarBear: an animal with vanilla attributes; its AI is not modelled.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Extends PathfinderMob directly in this stub; vanilla's PolarBear extends Animal.
 */
public class PolarBear extends PathfinderMob {
    public PolarBear(EntityType<? extends PolarBear> type, Level level) {
        super(type, level);
    }
    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22277_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.25D).m_22268_(Attributes.f_22281_, 6.0D);
    }
}

// Stand-in for Minecraft's Warden: a boss-like monster with vanilla attributes; its AI is not modelled.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }
    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22276_, 500.0D).m_22268_(Attributes.f_22279_, 0.3F)
                .m_22268_(Attributes.f_22278_, 1.0D).m_22268_(Attributes.f_22282_, 1.5D).m_22268_(Attributes.f_22281_, 30.0D);
    }
}

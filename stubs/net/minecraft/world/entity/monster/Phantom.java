// Stand-in for Minecraft's Phantom: an undead flying monster (no gravity, air friction 0.91); its AI is not modelled.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class Phantom extends Mob implements Enemy {
    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }
    @Override public MobType m_6336_() { return MobType.f_21641_; }
    @Override protected float eyeHeightFor(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.35F; }
    /** travel as vanilla's FlyingMob: no gravity, motion × 0.91 each tick */
    @Override
    protected void travel() {
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(m_20096_() ? 0.6F * 0.91F : 0.91F));
    }
}

// Stand-in for Minecraft's LightningBolt: strikes the living-or-not entities around it (5 lightning damage, 8 s of fire) for its short life, as vanilla; no fire blocks or sounds.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life;
    private int flashes;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.life = 2;
        this.flashes = f_19796_.m_188503_(3) + 1;
    }

    /** tick: life counts down through its flashes; while alive it strikes everything in a 3-block box (up to 6 above) */
    @Override
    public void m_8119_() {
        super.m_8119_();
        --this.life;
        if (this.life < 0) {
            if (this.flashes == 0) {
                this.m_146870_();
            } else if (this.life < -f_19796_.m_188503_(10)) {
                --this.flashes;
                this.life = 1;
            }
        }
        if (this.life >= 0 && m_9236_() instanceof ServerLevel level) {
            List<Entity> list = level.m_6249_(this, new AABB(m_20185_() - 3.0D, m_20186_() - 3.0D, m_20189_() - 3.0D,
                    m_20185_() + 3.0D, m_20186_() + 6.0D + 3.0D, m_20189_() + 3.0D), Entity::m_6084_);
            for (Entity entity : list) entity.m_8038_(level, this);
        }
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7380_(CompoundTag tag) {}
    @Override protected void m_7378_(CompoundTag tag) {}
}

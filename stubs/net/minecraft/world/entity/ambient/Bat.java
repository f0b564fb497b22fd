// Stand-in for Minecraft's Bat: a small flying mob; hovering (motion y × 0.6 each tick) and resting as vanilla, no wandering AI.
package net.minecraft.world.entity.ambient;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Bat extends Mob {
    /**
     * Resting is a plain field here, while Minecraft keeps it as a flag in synchronized entity
     * data.
     */
    private boolean resting;

    public Bat(EntityType<? extends Bat> type, Level level) {
        super(type, level);
    }
    /** createAttributes */
    public static AttributeSupplier.Builder m_27455_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 6.0); }

    /** isResting / setResting */
    public boolean m_27452_() { return resting; }
    public void m_27456_(boolean resting) { this.resting = resting; }

    @Override protected float eyeHeightFor(Pose pose, EntityDimensions dims) { return dims.f_20378_ / 2.0F; }
    @Override public boolean m_6094_() { return false; }

    /** tick: a resting bat hangs still under the block above it, a flying one hovers */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_27452_()) {
            m_20256_(Vec3.f_82478_);
            m_6034_(m_20185_(), (double) Mth.m_14107_(m_20186_()) + 1.0D - (double) m_20206_(), m_20189_());
        } else {
            m_20256_(m_20184_().m_82542_(1.0D, 0.6D, 1.0D));
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (!m_9236_().f_46443_ && m_27452_()) m_27456_(false);
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("BatFlags", resting);
    }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        resting = tag.m_128471_("BatFlags");
    }
}

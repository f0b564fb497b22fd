// Stand-in for Minecraft's EnderMan: a monster that projectiles cannot hurt (it teleports away instead, as vanilla); other AI is not modelled.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class EnderMan extends Monster {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }
    /** createAttributes */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.3F)
                .m_22268_(Attributes.f_22281_, 7.0D).m_22268_(Attributes.f_22277_, 64.0D);
    }
    @Override protected float eyeHeightFor(Pose pose, EntityDimensions dims) { return 2.55F; }

    /** hurt: a projectile makes it teleport (up to 64 tries) instead of hurting it; other damage hurts, and 9 times in 10 it teleports unless a living thing caused it */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (!source.m_269533_(IS_PROJECTILE)) {
            boolean hurt = super.m_6469_(source, amount);
            if (!m_9236_().f_46443_ && !(source.m_7639_() instanceof LivingEntity) && f_19796_.m_188503_(10) != 0) teleport();
            return hurt;
        }
        for (int i = 0; i < 64; ++i) if (teleport()) return true;
        return false;
    }

    /** teleport: to a random spot within 32 blocks that has solid ground, free room and no liquid */
    protected boolean teleport() {
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        double x = m_20185_() + (f_19796_.m_188500_() - 0.5D) * 64.0D;
        double y = m_20186_() + (double) (f_19796_.m_188503_(64) - 32);
        double z = m_20189_() + (f_19796_.m_188500_() - 0.5D) * 64.0D;
        Level level = m_9236_();
        int bx = Mth.m_14107_(x), bz = Mth.m_14107_(z);
        int by = Mth.m_14107_(y);
        while (by > level.m_141937_() && !solid(level.m_8055_(new BlockPos(bx, by - 1, bz)))) by--;
        if (!solid(level.m_8055_(new BlockPos(bx, by - 1, bz)))) return false;
        AABB box = m_6972_(m_20089_()).m_20384_(x, by, z);
        for (int ix = Mth.m_14107_(box.f_82288_); ix <= Mth.m_14107_(box.f_82291_); ix++)
            for (int iy = Mth.m_14107_(box.f_82289_); iy <= Mth.m_14107_(box.f_82292_ - 1.0E-7D); iy++)
                for (int iz = Mth.m_14107_(box.f_82290_); iz <= Mth.m_14107_(box.f_82293_); iz++)
                    if (solid(level.m_8055_(new BlockPos(ix, iy, iz)))) return false;
        if (level.m_46855_(box)) return false;
        m_6021_(x, by, z);
        return true;
    }
    private static boolean solid(BlockState state) { return state != null && state.m_280296_(); }
}

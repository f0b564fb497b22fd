// Stand-in for Legendary Monsters' LightningBoltEntity: after its warmup, for its lifetime it hurts the living things within 3 blocks (caster excepted) each tick, as magic from its caster.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBoltEntity extends Entity {
    /** The bolt's entity type (Legendary Monsters registers its own; nothing here looks it up by id). */
    public static final EntityType<LightningBoltEntity> TYPE = EntityType.Builder
            .<LightningBoltEntity>m_20704_(LightningBoltEntity::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("lightning_bolt");

    private static final double RADIUS = 3.0D;

    private int warmup;
    private int lifeTicks;
    private float damage;
    @Nullable private LivingEntity caster;

    public LightningBoltEntity(EntityType<? extends LightningBoltEntity> type, Level level) {
        super(type, level);
    }

    /** (level, x, y, z, yaw, warmup ticks, caster, lifetime ticks, damage per hit) */
    public LightningBoltEntity(Level level, double x, double y, double z, float yRot, int warmup, @Nullable LivingEntity caster,
                               int lifeTicks, float damage) {
        this(TYPE, level);
        this.m_7678_(x, y, z, yRot, 0.0F);
        this.warmup = warmup;
        this.caster = caster;
        this.lifeTicks = lifeTicks;
        this.damage = damage;
    }

    @Override
    public void m_8119_() {
        if (m_9236_().f_46443_) return;
        if (warmup > 0) {
            warmup--;
            return;
        }
        if (lifeTicks-- <= 0) {
            m_146870_();
            return;
        }
        for (LivingEntity target : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(RADIUS),
                e -> e != caster && e.m_6084_())) {
            target.m_6469_(m_269291_().m_269104_(this, caster), damage);
        }
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}

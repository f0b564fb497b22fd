/*
 * An arrow that turns its hits into HoneyBee summons rather than normal arrow damage. On a
 * server-side hit on a living entity it works out the damage it would have dealt, ends itself, and
 * spawns about one bee per divisor of that damage around the target. On a block hit it spawns one
 * bee aimed at the nearest hostile mob near the impact, then runs the normal block handling.
 * HoneyBee entities are ignored as hits, and a config switch can replace the bee count and per-bee
 * damage with fixed values.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.ModAttributes;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BeeshoneyArrow extends Arrow {
    public BeeshoneyArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    public BeeshoneyArrow(Level level, LivingEntity shooter) {
        super(ModEntities.BEESHONEY_ARROW.get(), level);
        // Starts 0.1 below the shooter's eye height; only player shots can be picked up.
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        if (shooter instanceof Player) this.f_36705_ = Pickup.ALLOWED;
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (result.m_6662_() == HitResult.Type.ENTITY) {
            EntityHitResult entityResult = (EntityHitResult) result;
            // Any HoneyBee is passed through, so the arrow never hits the bees it or others
            // summon.
            if (entityResult.m_82443_() instanceof HoneyBee) {
                return;
            }
        }
        super.m_6532_(result);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity target) {
            float speed = (float)this.m_20184_().m_82553_();
            // Damage is ceil(speed × base damage) clamped to the int range; speed 3 with base 2
            // gives 6. A crit adds a random 0 to damage/2+1, so 6 gains 0 to 4.
            int damage = Mth.m_14165_(Mth.m_14008_(speed * this.m_36789_(), 0.0D, Integer.MAX_VALUE));
            if (this.m_36792_()) {
                long critBonus = this.f_19796_.m_188503_(damage / 2 + 2);
                damage = (int)Math.min(damage + critBonus, Integer.MAX_VALUE);
            }

            float expectedDamage = damage;
            // The arrow ends before spawning bees, so it never deals its own hit damage.
            this.m_146870_();
            if (expectedDamage > 0.0F) {
                double divisor = Config.BEESHONEY_DIVISOR.get();
                // With 6 damage and divisor 4, ceil(1.5) spawns 2 bees; zero damage spawns none.
                int beeCount = (int)Math.ceil(expectedDamage / divisor);
                this.spawnBees(target.m_20182_(), target, beeCount);
            }
        } else {
            super.m_5790_(result);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!this.m_9236_().f_46443_) {
            // The bee targets the nearest hostile to the impact point, or gets a null target and
            // spawns at the impact point.
            LivingEntity target = this.findNearestHostile(result.m_82450_(), (LivingEntity) this.m_19749_());
            this.spawnBees(result.m_82450_(), target, 1);
        }
        super.m_8060_(result);
    }

    private void spawnBees(Vec3 pos, LivingEntity target, int count) {
        LivingEntity owner = (LivingEntity) this.m_19749_();

        boolean fixedCount = Config.BEESHONEY_FIXED_BEE_COUNT.get();
        int beeCount;
        double beeDamage;
        // Fixed mode ignores count and recomputes arrow damage from the current velocity, rolling
        // the crit bonus again; 6 damage × 1.5 split across 3 bees gives 3.0 each.
        if (fixedCount) {
            beeCount = Config.BEESHONEY_FIXED_BEE_COUNT_VALUE.get();
            double multiplier = Config.BEESHONEY_FIXED_BEE_DAMAGE_MULTIPLIER.get();
            float speed = (float) this.m_20184_().m_82553_();
            int arrowDamage = Mth.m_14165_(Mth.m_14008_(speed * this.m_36789_(), 0.0D, Integer.MAX_VALUE));
            if (this.m_36792_()) {
                long critBonus = this.f_19796_.m_188503_(arrowDamage / 2 + 2);
                arrowDamage = (int) Math.min(arrowDamage + critBonus, Integer.MAX_VALUE);
            }
            beeDamage = arrowDamage * multiplier / beeCount;
        } else {
            beeCount = count;
            beeDamage = Config.BEESHONEY_BEE_DAMAGE.get();
            boolean useArrowDamage = Config.BEESHONEY_USE_ARROW_DAMAGE.get();
            // Otherwise each bee gets the configured damage, scaled by the owning player's
            // ARROW_DAMAGE attribute value when enabled.
            if (useArrowDamage && owner instanceof Player player) {
                AttributeInstance attr = player.m_21051_(ModAttributes.ARROW_DAMAGE.get());
                if (attr != null) {
                    beeDamage *= attr.m_22135_();
                }
            }
        }

        for (int i = 0; i < beeCount; i++) {
            HoneyBee bee = new HoneyBee(ModEntities.HONEY_BEE.get(), this.m_9236_());
            bee.setSummoner(owner, target);
            bee.m_21051_(Attributes.f_22281_).m_22100_(beeDamage);
            // Each bee rolls its own position around the target; without a target all spawn at
            // pos.
            Vec3 spawnPos = target != null ? this.findSpawnPosAroundTarget(target) : pos;
            bee.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, this.m_9236_().f_46441_.m_188501_() * 360.0F, 0.0F);
            this.m_9236_().m_7967_(bee);
        }
    }

    /**
     * Up to 20 tries on a random ring 1.5 to 2.5 blocks out and 0.5 up, accepting an air block
     * there or one block higher; otherwise it falls back to 1.5 above the target's position.
     */
    private Vec3 findSpawnPosAroundTarget(LivingEntity target) {
        Vec3 center = target.m_20182_();
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = this.m_9236_().f_46441_.m_188500_() * Math.PI * 2.0D;
            double dist = 1.5D + this.m_9236_().f_46441_.m_188500_();
            double x = center.f_82479_ + Math.cos(angle) * dist;
            double z = center.f_82481_ + Math.sin(angle) * dist;
            double y = center.f_82480_ + 0.5D;
            BlockPos bp = BlockPos.m_274561_(x, y, z);
            if (this.m_9236_().m_8055_(bp).m_60795_()) return new Vec3(x, y, z);
            bp = BlockPos.m_274561_(x, y + 1.0, z);
            if (this.m_9236_().m_8055_(bp).m_60795_()) return new Vec3(x, y + 1.0, z);
        }
        return new Vec3(center.f_82479_, center.f_82480_ + 1.5, center.f_82481_);
    }

    private LivingEntity findNearestHostile(Vec3 pos, LivingEntity shooter) {
        // Needs a reference entity to test mob targets against; with none, no target is chosen.
        LivingEntity ref = shooter != null ? shooter : (LivingEntity) this.m_19749_();
        if (ref == null) {
            return null;
        }

        double range = Config.BEESHONEY_TARGET_RANGE.get();
        AABB searchBox = new AABB(pos.f_82479_ - range, pos.f_82480_ - range, pos.f_82481_ - range,
                pos.f_82479_ + range, pos.f_82480_ + range, pos.f_82481_ + range);
        // The search is a cube reaching range in each direction; it keeps living Enemy mobs, plus
        // any other mob whose current target is the reference, and picks the one closest to pos.
        List<Mob> mobs = this.m_9236_().m_6443_(Mob.class, searchBox, mob -> {
            if (!mob.m_6084_()) return false;
            if (mob instanceof Enemy) return true;
            LivingEntity target = mob.m_5448_();
            return target != null && target.equals(ref);
        });
        if (mobs.isEmpty()) {
            return null;
        }
        return mobs.stream()
            .min(Comparator.comparingDouble(m -> m.m_20238_(pos)))
            .orElse(null);
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

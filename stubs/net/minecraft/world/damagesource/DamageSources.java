// Stand-in for Minecraft's DamageSources: a level's damage source factory; each source holds its type from the level's damage_type registry.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.level.Explosion;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.m_175515_(Registries.f_268580_);
    }

    /** source(key): the registry's holder for the key (throws when the type is absent, as getHolderOrThrow) */
    public DamageSource source(ResourceKey<DamageType> key) { return new DamageSource(damageTypes.m_246971_(key)); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) { return new DamageSource(damageTypes.m_246971_(key), entity); }
    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.m_246971_(key), direct, causing);
    }

    /**
     * Each call here builds a new DamageSource, while vanilla builds its entity-free sources such
     * as these once, in the constructor, and hands back that same object on every call.
     */
    public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
    public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
    public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
    public DamageSource fall() { return source(DamageTypes.FALL); }
    public DamageSource outOfWorld() { return source(DamageTypes.OUT_OF_WORLD); }
    /** generic() */
    public DamageSource m_269341_() { return source(DamageTypes.GENERIC); }
    /** genericKill() */
    public DamageSource m_287172_() { return source(DamageTypes.GENERIC_KILL); }
    /** magic() */
    public DamageSource m_269425_() { return source(DamageTypes.MAGIC); }
    /** freeze() */
    public DamageSource m_269109_() { return source(DamageTypes.FREEZE); }
    /** mobAttack(LivingEntity) */
    public DamageSource m_269333_(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
    /** playerAttack(Player) */
    public DamageSource m_269075_(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
    /** arrow(AbstractArrow, owner) */
    public DamageSource m_269418_(AbstractArrow arrow, @Nullable Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
    /** thrown(projectile, owner) */
    public DamageSource m_269390_(Entity projectile, @Nullable Entity owner) { return source(DamageTypes.THROWN, projectile, owner); }
    /** mobProjectile(projectile, owner) */
    public DamageSource m_269299_(Entity projectile, @Nullable LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
    /** indirectMagic(direct, causing) */
    public DamageSource m_269104_(Entity direct, @Nullable Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
    /** explosion(direct, causing): a player-explosion type when both are known */
    public DamageSource m_269036_(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing != null && direct != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }
    /** explosion(Explosion) */
    public DamageSource m_269093_(@Nullable Explosion explosion) {
        return explosion != null ? m_269036_(explosion.getDirectSourceEntity(), explosion.getIndirectSourceEntity()) : m_269036_(null, null);
    }
}

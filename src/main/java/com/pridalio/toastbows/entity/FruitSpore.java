/*
 * Fires a short-lived spore projectile whose impact, handled only on the server, hurts every
 * living entity within a configured radius of the hit point, apart from its owner, spectators and
 * entities that fail the m_6087_ check. The impact also spawns two particle bursts and plays a
 * sound. On the client each tick only draws a trail particle. On the server a tick counter retires
 * the spore after MAX_LIFETIME ticks. When a hit turns a Void Blossom from alive to dead and the
 * owner is a server player, the fruit core's ritual is fulfilled at the victim's position. Damage
 * and elapsed lifetime are saved and restored through the entity tag.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.core.CoreItem;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class FruitSpore extends ThrowableProjectile {
    /**
     * Counted in server ticks: lifetime starts at 0 and the spore is removed on the tick it
     * reaches 61.
     */
    private static final int MAX_LIFETIME = 60;

    private float damage = 1f;
    /**
     * Saved with the entity, so a reloaded spore keeps counting instead of getting a fresh 60
     * ticks.
     */
    private int lifetime = 0;

    public FruitSpore(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public FruitSpore(Level level, LivingEntity shooter, float damage) {
        super(ModEntities.FRUIT_SPORE.get(), level);
        m_20242_(true);
        m_5602_(shooter);
        this.damage = damage;
        // This constructor sets no motion, so the caller has to give the spore its velocity.
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    public void setDamage(float damage) { this.damage = damage; }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The client branch returns early, so lifetime only advances on the server, where removal
        // is decided.
        if (m_9236_().f_46443_) {
            m_9236_().m_7106_(ParticleTypes.f_175833_,
                    m_20185_(), m_20186_(), m_20189_(), 0, 0, 0);
            return;
        }

        lifetime++;
        if (lifetime > MAX_LIFETIME) {
            m_146870_();
            return;
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Damage and effects happen only on the server, but the spore is removed on both sides.
        if (!m_9236_().f_46443_) {
            explode(result.m_82450_());
        }
        m_146870_();
    }

    private void explode(Vec3 center) {
        Level level = m_9236_();
        Entity owner = m_19749_();
        float radius = Config.FRUIT_SPORE_RADIUS.get().floatValue();
        // A zero or negative config value would give an empty search box, so it is raised to 0.1.
        if (radius <= 0f) radius = 0.1f;

        // Explosion object used only as the damage source; it is never detonated
        net.minecraft.world.level.Explosion dummy = new net.minecraft.world.level.Explosion(
                level, this, center.f_82479_, center.f_82480_, center.f_82481_,
                radius, false, net.minecraft.world.level.Explosion.BlockInteraction.KEEP);
        if (level instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_175833_,
                    center.f_82479_, center.f_82480_, center.f_82481_, 8, 0.3, 0.3, 0.3, 0.1);
            sl.m_8767_(ParticleTypes.f_123749_,
                    center.f_82479_, center.f_82480_, center.f_82481_, 6, 0.2, 0.2, 0.2, 0.05);
        }
        level.m_6263_(null, center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11913_, SoundSource.BLOCKS, 1f,
                0.8f + level.m_213780_().m_188501_() * 0.4f);

        // Damage nearby living entities (excluding owner, spectators and non-pickable entities)
        DamageSource src = level.m_269111_().m_269093_(dummy);
        // The box is a cube, so the squared distance trims its corners to a sphere. For example,
        // radius 3 gives r2 9, and an entity at squared distance 10 is skipped.
        double r2 = radius * radius;
        AABB area = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
        for (LivingEntity e : level.m_45976_(LivingEntity.class, area)) {
            if (e == owner) continue;
            if (e.m_5833_() || !e.m_6087_()) continue;
            if (e.m_20238_(center) > r2) continue;
            // Invulnerability is cleared so spores landing in quick succession each deal damage.
            e.f_19802_ = 0;
            // Alive is sampled before the hit, so the ritual check fires only for the hit that
            // kills, not for corpses still in range.
            boolean wasAlive = e.m_6084_();
            e.m_6469_(src, damage);

            // Boss kill check: a Void Blossom killed by a player's spore fulfils the fruit core ritual.
            if (wasAlive && !e.m_6084_()) {
                tryVoidBlossomRitual(e, owner);
            }
        }
    }

    private static final ResourceLocation VOID_BLOSSOM = new ResourceLocation(
            "bosses_of_mass_destruction", "void_blossom");

    /** If the killed entity is a Void Blossom and the owner is a player, fulfil the fruit core's ritual. */
    private static void tryVoidBlossomRitual(LivingEntity victim, Entity owner) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(victim.m_6095_());
        // A type with no registry key, or any other type, ends the check.
        if (id == null || !id.equals(VOID_BLOSSOM)) return;
        if (!(owner instanceof ServerPlayer player)) return;
        // The item has to be registered and be a CoreItem; otherwise nothing happens.
        if (!(Moditems.FRUIT_CORE.isPresent() && Moditems.FRUIT_CORE.get() instanceof CoreItem core)) return;
        core.fulfilRitual(player, victim.m_20182_());
    }

    @Override
    protected void m_8097_() { }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("SporeDamage", damage);
        tag.m_128405_("SporeLifetime", lifetime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Missing keys leave the defaults of 1 damage and 0 lifetime in place.
        if (tag.m_128441_("SporeDamage")) damage = tag.m_128457_("SporeDamage");
        if (tag.m_128441_("SporeLifetime")) lifetime = tag.m_128451_("SporeLifetime");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

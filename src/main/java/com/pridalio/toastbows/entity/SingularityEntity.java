/*
 * A short-lived field entity that, on the server, adds velocity toward its centre to every living
 * entity inside its synced pull radius on each tick. It keeps a set of the UUIDs it has pulled.
 * Once its lifetime passes, it triggers a non-destructive explosion if at least three living
 * entities are within 1.5 blocks. The explosion damages them by count, configured damage and
 * damageScale, and hands the pulled UUIDs to ModEventHandlers.registerSingularityRitual. The
 * client side only draws a particle sphere and tether lines, reading the radius and owner id from
 * synced data. The defaults can be overridden through setters and are saved and restored under the
 * "Core*" tag keys.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.event.ModEventHandlers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class SingularityEntity extends Entity {
    // 参数（标准值）
    private static final int LIFETIME_TICKS = 100;            // 5秒
    /**
     * This is only the initial value of the synced radius, set in m_8097_; setPullRadius and saved
     * data can replace it.
     */
    private static final double PULL_RADIUS = 5.0;            // 实体拉扯半径（5 格）
    /**
     * The 0.1 is added to the target's existing motion every tick rather than setting its speed,
     * so the pull builds up over consecutive ticks.
     */
    private static final double PULL_SPEED = 2.0 / 20.0;      // 每 tick 速度
    /**
     * The check uses an axis-aligned cube extending 1.5 blocks each way, not a sphere, so corner
     * entities up to about 2.6 blocks away still count.
     */
    private static final double EXPLOSION_CHECK_RADIUS = 1.5; // 1.5 格
    /**
     * The count covers any living entity in the cube, including the owner.
     */
    private static final int MIN_ENTITIES_FOR_EXPLOSION = 3;  // 至少 3 个生物

    /**
     * Both sides increment this counter, but only the server compares it with lifetimeTicks. It is
     * saved as "TickCount", so a reloaded singularity resumes its countdown instead of restarting.
     */
    private int tickCount = 0;
    /**
     * The owner is resolved from this UUID only on the server. The client relies on DATA_OWNER_ID
     * instead, because this field is not synced.
     */
    @Nullable private UUID ownerUUID;
    // 伤害倍率
    private float damageScale = 1.0f;

    // 同步数据：奇点的拉扯半径
    private static final EntityDataAccessor<Float> DATA_PULL_RADIUS =
            SynchedEntityData.m_135353_(SingularityEntity.class, EntityDataSerializers.f_135029_);
    /**
     * -1 means no owner. The client compares this network id against nearby entities to leave the
     * owner out of the tether lines.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID =
            SynchedEntityData.m_135353_(SingularityEntity.class, EntityDataSerializers.f_135028_);

    // 运行参数（可通过外部Setter覆写）
    private int lifetimeTicks = LIFETIME_TICKS;
    private double pullSpeed = PULL_SPEED;
    private boolean explodeEnabled = true;
    private boolean pullOwner = true;

    public SingularityEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // 不与方块碰撞
        this.f_19850_ = true;
    }

    /**
     * 外部设置伤害倍率（1.0 为满伤害）。
     */
    public void setDamageScale(float damageScale) {
        this.damageScale = damageScale;
    }

    /**
     * 设置奇点的拉扯半径（服务器端调用，会同步到客户端）
     */
    public void setPullRadius(double radius) {
        // Values are clamped to at least 0.5 and stored as a float, so setPullRadius(0.2) stores
        // 0.5f. Both sides read it through getPullRadius.
        this.m_20088_().m_135381_(DATA_PULL_RADIUS, (float) Math.max(0.5, radius));
    }

    public double getPullRadius() {
        return this.m_20088_().m_135370_(DATA_PULL_RADIUS);
    }

    // 配置接口
    public void setLifetimeTicks(int ticks) { this.lifetimeTicks = Math.max(1, ticks); }
    /**
     * Negative speeds become 0. Even at 0, pullEntities still raises the vertical part to 0.03, so
     * pulled entities keep receiving a small upward push each tick.
     */
    public void setPullSpeed(double speedPerTick) { this.pullSpeed = Math.max(0.0, speedPerTick); }
    public void setExplodeEnabled(boolean enabled) { this.explodeEnabled = enabled; }
    /**
     * The owner is pulled only when both this flag and Config.SINGULARITY_PULL_OWNER are true.
     */
    public void setPullOwner(boolean pullOwner) { this.pullOwner = pullOwner; }

    /**
     * A null owner clears both the stored UUID and the synced id (-1), keeping server and client
     * views consistent.
     */
    public void setOwner(@Nullable Entity owner) {
        this.ownerUUID = owner != null ? owner.m_20148_() : null;
        this.m_20088_().m_135381_(DATA_OWNER_ID, owner != null ? owner.m_19879_() : -1);
    }

    /**
     * On the client, and whenever the owner is not loaded in this server level, this returns null;
     * null then counts as "no owner" in both pullEntities and the explosion.
     */
    @Nullable
    public Entity getOwnerEntity() {
        if (ownerUUID != null && this.m_9236_() instanceof ServerLevel sl) {
            return sl.m_8791_(ownerUUID);
        }
        return null;
    }

    /**
     * The client branch never ends the entity, so removal is driven by the server. On the server,
     * the counter is incremented before the check, so with lifetime 100 the pull runs on ticks 1
     * to 100 and the explosion check runs on tick 101.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // 客户端：只在本地绘制粒子与球体
        if (m_9236_().f_46443_) {
            renderClientEffects();
            tickCount++;
            return;
        }

        tickCount++;

        // 生命周期检查
        if (tickCount > lifetimeTicks) {
            // 生命结束时检查爆炸条件
            checkAndExplode();
            this.m_146870_();
            return;
        }

        // 实体拉扯效果（只处理半径内生物）
        pullEntities();

        // 少量同步粒子提示
        if (tickCount % 4 == 0 && m_9236_() instanceof ServerLevel sl) {
            // Emitted every 4th tick, three particles at a time, with a wide horizontal spread
            // around the same 0.25 offset that the client sphere uses.
            sl.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 0.25, this.m_20189_(), 3, 1.5, 0.5, 1.5, 0.02);
        }
    }

    // 客户端渲染：用粒子表现一个小球，并绘制到被拉扯生物的连线
    private void renderClientEffects() {
        double cx = this.m_20185_();
        double cy = this.m_20186_() + 0.25;
        double cz = this.m_20189_();
        // 用黄金角螺旋在球面上均匀分布粒子
        int points = 32;
        final Vector3f purpleColor = new Vector3f(0.62f, 0.25f, 0.95f); // 紫色
        final Vector3f darkColor = new Vector3f(0.10f, 0.03f, 0.16f);   // 深紫
        final float particleSize = 1.2f;
        double radius = 0.25;
        for (int i = 0; i < points; i++) {
            double k = i + 0.5;
            // The golden angle π(3−√5), about 2.4 rad, together with phi = acos(1 − 2k/n), spreads
            // the 32 points evenly over the sphere. For i = 0, k = 0.5 gives cos(phi) = 1 − 1/32 =
            // 0.96875, near the top pole.
            double theta = Math.PI * (3 - Math.sqrt(5)) * i; // 黄金角度
            double phi = Math.acos(1 - 2 * k / points);
            double dx = Math.sin(phi) * Math.cos(theta) * radius;
            double dy = Math.sin(phi) * Math.sin(theta) * radius;
            double dz = Math.cos(phi) * radius;
            // Even and odd indices alternate between the two colours, so the two shades interleave
            // along the spiral.
            boolean isPurple = i % 2 == 0;
            Vector3f color = isPurple ? purpleColor : darkColor;
            m_9236_().m_7106_(new DustParticleOptions(color, particleSize),
                    cx + dx, cy + dy, cz + dz, 0, 0, 0);
        }
        // 渲染拉扯线
        Vec3 center = new Vec3(cx, cy, cz);
        double radiusBox = getPullRadius();
        AABB area = new AABB(cx - radiusBox, cy - radiusBox, cz - radiusBox,
                cx + radiusBox, cy + radiusBox, cz + radiusBox);
        int ownerId = this.m_20088_().m_135370_(DATA_OWNER_ID);
        // Squared distances are compared against 0.09, matching the server's 0.3 skip radius.
        // Unlike the server, this filter always excludes the owner id, whatever pullOwner says.
        for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, area, ent -> ent.m_6084_() && ent.m_20182_().m_82557_(center) > 0.3 * 0.3 && ent.m_19879_() != ownerId)) {
            Vec3 target = e.m_146892_();
            // Five points at t = 1/6 … 5/6 leave out both ends, so no particle lands inside the
            // sphere or on the target's eye position.
            int segments = 5;
            for (int k = 1; k <= segments; k++) {
                double t = k / (double) (segments + 1);
                double lx = cx + (target.f_82479_ - cx) * t;
                double ly = cy + (target.f_82480_ - cy) * t;
                double lz = cz + (target.f_82481_ - cz) * t;
                m_9236_().m_7106_(new DustParticleOptions(new Vector3f(0.7f, 0.58f, 0.9f), 0.6f), lx, ly, lz, 0, 0, 0);
            }
        }
    }

    // 用于追踪已被拉扯的实体
    private final Set<UUID> pulledEntities = new HashSet<>();

    private void pullEntities() {
        Vec3 center = this.m_20182_();
        double radius = getPullRadius();
        AABB area = new AABB(center.f_82479_ - radius, center.f_82480_ - radius, center.f_82481_ - radius,
                center.f_82479_ + radius, center.f_82480_ + radius, center.f_82481_ + radius);
        // The query uses a cube of half-width radius, so entities in the corners beyond the
        // spherical radius are pulled as well.
        List<LivingEntity> entities = m_9236_().m_6443_(LivingEntity.class, area, e -> e.m_6084_());
        Entity owner = getOwnerEntity();

        for (LivingEntity entity : entities) {
            if (entity == owner && (!pullOwner || !Config.SINGULARITY_PULL_OWNER.get())) {
                continue; // 默认或配置下不拉扯发射者
            }
            Vec3 toCenter = center.m_82546_(entity.m_20182_());
            double dist = toCenter.m_82553_();
            // Besides stopping jitter, this skip avoids normalising a vector of near-zero length.
            if (dist < 0.3) {
                continue; // 太靠近中心时防抖
            }
            Vec3 pull = toCenter.m_82541_().m_82490_(pullSpeed);
            // For example, an entity 4 blocks east at the same height gives toCenter (-4, 0, 0),
            // which becomes (-0.1, 0, 0) at the default speed and is then raised to (-0.1, 0.03,
            // 0). An entity above the centre is never pulled downward, because any negative y is
            // replaced by 0.03.
            pull = new Vec3(pull.f_82479_, Math.max(pull.f_82480_, 0.03), pull.f_82481_); // 轻微向上避免贴地
            entity.m_20256_(entity.m_20184_().m_82549_(pull));
            entity.f_19864_ = true; // 同步给客户端（server-side）
            // 标记
            pulledEntities.add(entity.m_20148_());
        }
    }

    /**
     * This runs once, from the tick that ends the lifetime, and does nothing when fewer than three
     * living entities are inside the cube.
     */
    private void checkAndExplode() {
        if (!explodeEnabled) return;
        Vec3 center = this.m_20182_();
        AABB checkArea = new AABB(center.f_82479_ - EXPLOSION_CHECK_RADIUS, center.f_82480_ - EXPLOSION_CHECK_RADIUS, center.f_82481_ - EXPLOSION_CHECK_RADIUS,
                center.f_82479_ + EXPLOSION_CHECK_RADIUS, center.f_82480_ + EXPLOSION_CHECK_RADIUS, center.f_82481_ + EXPLOSION_CHECK_RADIUS);
        List<LivingEntity> entities = m_9236_().m_6443_(LivingEntity.class, checkArea, e -> e.m_6084_());

        int count = entities.size();
        if (count >= MIN_ENTITIES_FOR_EXPLOSION) {
            Entity owner = getOwnerEntity();
            // For example, 4 entities with a configured damage of 2.0 and a damageScale of 0.5
            // give 4 × 2.0 × 0.5 = 4.0. A negative scale is clamped to 0.
            float baseDamage = (float) (count * Config.SINGULARITY_EXPLOSION_DAMAGE.get()) * Math.max(0.0f, damageScale);
            // 注册仪式（传递统计到事件处理器）
            ModEventHandlers.registerSingularityRitual(owner, center, new HashSet<>(pulledEntities));
            // 创建并引爆非破坏性、低威力的爆炸（威力 0.75：原版爆炸波及 2×威力 = 1.5 格）
            Level.ExplosionInteraction explosionInteraction = Level.ExplosionInteraction.NONE; // 非破坏
            Explosion explosion = m_9236_().m_254849_(
                owner, center.f_82479_, center.f_82480_, center.f_82481_, 0.75f, explosionInteraction
            );
            // 直接对周围生物造成伤害以匹配 1.5 格范围
            for (LivingEntity entity : entities) {
                // Every entity from the earlier query takes baseDamage from a source built from
                // this explosion, on top of whatever the explosion call itself applies.
                entity.m_6469_(m_9236_().m_269111_().m_269093_(explosion), baseDamage);
            }
        }
    }

    @Override
    protected void m_8097_() {
        // These are the starting values for the synced keys: radius 5.0 and no owner (-1).
        this.m_20088_().m_135372_(DATA_PULL_RADIUS, (float) PULL_RADIUS);
        this.m_20088_().m_135372_(DATA_OWNER_ID, -1);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys leave the field defaults in place. The saved radius goes through
        // setPullRadius, so the 0.5 minimum and client sync still apply after loading.
        this.tickCount = tag.m_128451_("TickCount");
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }
        if (tag.m_128441_("DamageScale")) {
            this.damageScale = tag.m_128457_("DamageScale");
        }
        // 若保存过这些字段则读取
        if (tag.m_128441_("CoreLifetime")) this.lifetimeTicks = tag.m_128451_("CoreLifetime");
        if (tag.m_128441_("CorePullRadius")) setPullRadius(tag.m_128459_("CorePullRadius"));
        if (tag.m_128441_("CorePullSpeed")) this.pullSpeed = tag.m_128459_("CorePullSpeed");
        if (tag.m_128441_("CoreExplode")) this.explodeEnabled = tag.m_128471_("CoreExplode");
        if (tag.m_128441_("CorePullOwner")) this.pullOwner = tag.m_128471_("CorePullOwner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Every Core* key is written on each save, so on load the values set through the setters
        // are read back rather than the defaults. The owner is written only when one is set.
        tag.m_128405_("TickCount", this.tickCount);
        if (ownerUUID != null) {
            tag.m_128362_("Owner", ownerUUID);
        }
        tag.m_128350_("DamageScale", damageScale);
        tag.m_128405_("CoreLifetime", lifetimeTicks);
        tag.m_128347_("CorePullRadius", getPullRadius());
        tag.m_128347_("CorePullSpeed", pullSpeed);
        tag.m_128379_("CoreExplode", explodeEnabled);
        tag.m_128379_("CorePullOwner", pullOwner);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    public boolean m_6097_() { return false; }
}

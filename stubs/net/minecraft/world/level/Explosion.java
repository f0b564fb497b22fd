// Stand-in for net.minecraft.world.level.Explosion: an explosion at a point; explode() hurts and pushes the entities in reach as vanilla does (no blocks break).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final boolean fire;
    private final Explosion.BlockInteraction blockInteraction;
    private DamageSource damageSource;
    /** Host: the entities explode() hurt, in order. */
    public final List<Entity> hitEntities = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius, boolean fire, Explosion.BlockInteraction interaction) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = interaction;
    }

    /** The entity that exploded (vanilla getDirectSourceEntity). */
    public Entity getDirectSourceEntity() { return source; }

    /** Who is to blame (vanilla getIndirectSourceEntity): a living source itself, or a projectile's living owner. */
    public LivingEntity getIndirectSourceEntity() {
        if (source instanceof LivingEntity living) return living;
        if (source instanceof Projectile projectile && projectile.m_19749_() instanceof LivingEntity owner) return owner;
        return null;
    }

    /** The level's explosion damage source for this explosion. */
    public DamageSource getDamageSource() {
        if (damageSource == null) damageSource = level.m_269111_().m_269093_(this);
        return damageSource;
    }

    /** Vanilla's entity part — damage falls off with distance and with how much of the entity the centre sees. */
    public void explode() {
        float reach = radius * 2.0F;
        AABB box = new AABB(Mth.m_14107_(x - reach - 1.0D), Mth.m_14107_(y - reach - 1.0D), Mth.m_14107_(z - reach - 1.0D),
                Mth.m_14107_(x + reach + 1.0D), Mth.m_14107_(y + reach + 1.0D), Mth.m_14107_(z + reach + 1.0D));
        Vec3 centre = new Vec3(x, y, z);
        for (Entity entity : level.m_45933_(source, box)) {
            double dist = Math.sqrt(entity.m_20238_(centre)) / reach;
            if (dist > 1.0D) continue;
            double dx = entity.m_20185_() - x;
            double dy = entity.m_20188_() - y;
            double dz = entity.m_20189_() - z;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (len == 0.0D) continue;
            dx /= len;
            dy /= len;
            dz /= len;
            double impact = (1.0D - dist) * getSeenPercent(centre, entity);
            entity.m_6469_(getDamageSource(), (float) ((int) ((impact * impact + impact) / 2.0D * 7.0D * reach + 1.0D)));
            hitEntities.add(entity);
            entity.m_20256_(entity.m_20184_().m_82520_(dx * impact, dy * impact, dz * impact));
        }
    }

    /** The share of rays from points of the entity's box to the centre that no block stops. */
    public static float getSeenPercent(Vec3 centre, Entity entity) {
        AABB box = entity.m_20191_();
        double sx = 1.0D / ((box.f_82291_ - box.f_82288_) * 2.0D + 1.0D);
        double sy = 1.0D / ((box.f_82292_ - box.f_82289_) * 2.0D + 1.0D);
        double sz = 1.0D / ((box.f_82293_ - box.f_82290_) * 2.0D + 1.0D);
        double ox = (1.0D - Math.floor(1.0D / sx) * sx) / 2.0D;
        double oz = (1.0D - Math.floor(1.0D / sz) * sz) / 2.0D;
        if (sx < 0.0D || sy < 0.0D || sz < 0.0D) return 0.0F;
        int seen = 0;
        int total = 0;
        for (double a = 0.0D; a <= 1.0D; a += sx) {
            for (double b = 0.0D; b <= 1.0D; b += sy) {
                for (double c = 0.0D; c <= 1.0D; c += sz) {
                    Vec3 from = new Vec3(Mth.m_14139_(a, box.f_82288_, box.f_82291_) + ox, Mth.m_14139_(b, box.f_82289_, box.f_82292_),
                            Mth.m_14139_(c, box.f_82290_, box.f_82293_) + oz);
                    ClipContext ray = new ClipContext(from, centre, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity);
                    if (entity.m_9236_().m_45547_(ray).m_6662_() == HitResult.Type.MISS) ++seen;
                    ++total;
                }
            }
        }
        return (float) seen / (float) total;
    }

    public static enum BlockInteraction {
        KEEP, DESTROY, DESTROY_WITH_DECAY;
    }
}

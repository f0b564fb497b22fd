// Stand-in for net.minecraft.world.level.Level: a world — its entities (in the order added), blocks by position (air elsewhere), time, weather and light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerRegistries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** isClientSide (set by the client's level) */
    public boolean f_46443_;

    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    protected long gameTime;
    protected long dayTime;
    private float rainLevel;
    private float thunderLevel;

    /** A level using the registries read from the class path (the client's level). */
    protected Level() {
        this(ServerRegistries.access());
    }

    protected Level(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
    }

    // ---- entities ----

    /** addFreshEntity: posts EntityJoinLevelEvent; a cancelled event, a removed entity or a UUID already here keep it out. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_()) return false;
        for (Entity e : entities) if (e.m_20148_().equals(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    /** Host: every entity in the level, in the order added (removed ones until the end of the tick). */
    public List<Entity> getAllEntities() { return new ArrayList<>(entities); }

    /** getEntity(int id) */
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_19879_() == id) return e;
        return null;
    }

    /** getEntities(except, box, predicate): entities whose box meets the box, in the order added */
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && (filter == null || filter.test(e))) out.add(e);
            if (e.isMultipartEntity() && !e.m_213877_()) // Forge: the level's part entities are found too
                for (Entity part : e.getParts())
                    if (part != except && part.m_20191_().m_82381_(box) && (filter == null || filter.test(part))) out.add(part);
        }
        return out;
    }

    /** getEntities(except, box): no spectators */
    public List<Entity> m_45933_(Entity except, AABB box) {
        return m_6249_(except, box, e -> !e.m_5833_());
    }

    /** getEntitiesOfClass(class, box, predicate) */
    public <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (cls.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = cls.cast(e);
                if (filter == null || filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass(class, box): no spectators */
    public <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) {
        return m_6443_(cls, box, e -> !e.m_5833_());
    }

    /** players() */
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** getPlayerByUUID */
    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(uuid)) return p;
        return null;
    }

    // ---- blocks ----

    /** getBlockState: air where nothing was placed */
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.m_7949_());
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /** setBlock(pos, state, flags): whether the state changed */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        return true;
    }

    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** containsAnyLiquid: a liquid block in a cell the box touches */
    public boolean m_46855_(AABB box) {
        int x0 = Mth.m_14107_(box.f_82288_), x1 = Mth.m_14165_(box.f_82291_);
        int y0 = Mth.m_14107_(box.f_82289_), y1 = Mth.m_14165_(box.f_82292_);
        int z0 = Mth.m_14107_(box.f_82290_), z1 = Mth.m_14165_(box.f_82293_);
        for (int x = x0; x < x1; x++)
            for (int y = y0; y < y1; y++)
                for (int z = z0; z < z1; z++)
                    if (m_8055_(new BlockPos(x, y, z)).isLiquid()) return true;
        return false;
    }

    /** getMinBuildHeight (overworld) */
    public int m_141937_() { return -64; }

    /** Host: getMaxBuildHeight (overworld). */
    public int getMaxBuildHeight() { return 320; }

    /**
     * clip: walks the ray cell by cell as vanilla's traverseBlocks and returns the first solid block's face hit
     * (or a liquid's, if the context asks for fluids); a MISS at the end point otherwise.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        if (!from.equals(to)) {
            double ex = Mth.m_14139_(-1.0E-7D, to.f_82479_, from.f_82479_);
            double ey = Mth.m_14139_(-1.0E-7D, to.f_82480_, from.f_82480_);
            double ez = Mth.m_14139_(-1.0E-7D, to.f_82481_, from.f_82481_);
            double sx = Mth.m_14139_(-1.0E-7D, from.f_82479_, to.f_82479_);
            double sy = Mth.m_14139_(-1.0E-7D, from.f_82480_, to.f_82480_);
            double sz = Mth.m_14139_(-1.0E-7D, from.f_82481_, to.f_82481_);
            int x = Mth.m_14107_(sx), y = Mth.m_14107_(sy), z = Mth.m_14107_(sz);
            BlockHitResult hit = clipCell(ctx, new BlockPos(x, y, z));
            if (hit != null) return hit;
            double dx = ex - sx, dy = ey - sy, dz = ez - sz;
            int stepX = (int) Math.signum(dx), stepY = (int) Math.signum(dy), stepZ = (int) Math.signum(dz);
            double tx = stepX == 0 ? Double.MAX_VALUE : stepX / dx;
            double ty = stepY == 0 ? Double.MAX_VALUE : stepY / dy;
            double tz = stepZ == 0 ? Double.MAX_VALUE : stepZ / dz;
            double nx = tx * (stepX > 0 ? 1.0D - frac(sx) : frac(sx));
            double ny = ty * (stepY > 0 ? 1.0D - frac(sy) : frac(sy));
            double nz = tz * (stepZ > 0 ? 1.0D - frac(sz) : frac(sz));
            while (nx <= 1.0D || ny <= 1.0D || nz <= 1.0D) {
                if (nx < ny) {
                    if (nx < nz) { x += stepX; nx += tx; } else { z += stepZ; nz += tz; }
                } else if (ny < nz) { y += stepY; ny += ty; } else { z += stepZ; nz += tz; }
                hit = clipCell(ctx, new BlockPos(x, y, z));
                if (hit != null) return hit;
            }
        }
        Vec3 back = from.m_82546_(to);
        return BlockHitResult.m_82426_(to, nearest(back.f_82479_, back.f_82480_, back.f_82481_), BlockPos.m_274446_(to));
    }

    private static double frac(double v) { return v - Math.floor(v); }

    /** The hit on one cell's full cube (a solid block, or a liquid when the context asks for fluids), or null. */
    private BlockHitResult clipCell(ClipContext ctx, BlockPos pos) {
        BlockState state = m_8055_(pos);
        boolean stops = state.m_280296_() || ctx.fluid().stopsAt(state);
        if (!stops) return null;
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-7D) return null;
        Vec3 nudged = from.m_82549_(d.m_82490_(0.001D));
        if (Mth.m_14107_(nudged.f_82479_) == pos.m_123341_() && Mth.m_14107_(nudged.f_82480_) == pos.m_123342_()
                && Mth.m_14107_(nudged.f_82481_) == pos.m_123343_()) {
            return new BlockHitResult(nudged, nearest(d.f_82479_, d.f_82480_, d.f_82481_).m_122424_(), pos, true);
        }
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] dir = {d.f_82479_, d.f_82480_, d.f_82481_};
        double[] min = {pos.m_123341_(), pos.m_123342_(), pos.m_123343_()};
        Direction[] enterMin = {Direction.WEST, Direction.DOWN, Direction.NORTH};
        Direction[] enterMax = {Direction.EAST, Direction.UP, Direction.SOUTH};
        double best = 1.0D;
        Direction face = null;
        for (int a = 0; a < 3; a++) {
            // vanilla AABB.clipPoint: where the ray crosses the face's plane, if that point lies on the face
            if (Math.abs(dir[a]) <= 1.0E-7D) continue;
            double plane = dir[a] > 0 ? min[a] : min[a] + 1.0D;
            double s = (plane - start[a]) / dir[a];
            if (!(0.0D < s && s < best)) continue;
            boolean onFace = true;
            for (int b = 0; b < 3; b++) {
                if (b == a) continue;
                double p = start[b] + s * dir[b];
                if (!(min[b] - 1.0E-7D < p && p < min[b] + 1.0D + 1.0E-7D)) onFace = false;
            }
            if (onFace) {
                best = s;
                face = dir[a] > 0 ? enterMin[a] : enterMax[a];
            }
        }
        if (face == null) return null;
        return new BlockHitResult(from.m_82549_(d.m_82490_(best)), face, pos, false);
    }

    /** Direction.getNearest: the face direction closest to a vector. */
    private static Direction nearest(double x, double y, double z) {
        Direction best = Direction.NORTH;
        double bestDot = Double.MIN_VALUE;
        for (Direction dir : Direction.values()) {
            double dot = x * dir.m_122429_() + y * dir.m_122430_() + z * dir.m_122431_();
            if (dot > bestDot) { bestDot = dot; best = dir; }
        }
        return best;
    }

    // ---- light ----

    /** Sky light: 15 where no solid block stands above in the column, 0 under one (no sideways spread). */
    public int skyLight(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < getMaxBuildHeight(); y++) {
            if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_280296_()) return 0;
        }
        return 15;
    }

    /** skyDarken as vanilla's updateSkyBrightness computes it from the time of day, rain and thunder (0 by day, 11 at night). */
    public int getSkyDarken() {
        double rain = 1.0D - rainLevel * 5.0F / 16.0D;
        double thunder = 1.0D - thunderLevel * rainLevel * 5.0F / 16.0D;
        double sun = 0.5D + 2.0D * Mth.m_14008_(Math.cos(timeOfDay() * (Math.PI * 2D)), -0.25D, 0.25D);
        return (int) ((1.0D - sun * rain * thunder) * 11.0D);
    }

    /** DimensionType.timeOfDay for the overworld. */
    private double timeOfDay() {
        double d = frac(dayTime / 24000.0D - 0.25D);
        double e = 0.5D - Math.cos(d * Math.PI) / 2.0D;
        return (float) (d * 2.0D + e) / 3.0F;
    }

    /** getMaxLocalRawBrightness: max(sky light − sky darkening, block light); no block gives off light here */
    public int m_46803_(BlockPos pos) {
        return Math.max(skyLight(pos) - getSkyDarken(), 0);
    }

    // ---- time and weather ----

    /** getGameTime */
    public long m_46467_() { return gameTime; }
    /** getDayTime */
    public long m_46468_() { return dayTime; }
    /** setDayTime */
    public void m_8615_(long time) { this.dayTime = time; }

    /** Host: rain and thunder on or off at once (vanilla's levels 1.0 / 0.0; thunder needs rain). */
    public void setWeather(boolean raining, boolean thundering) {
        this.rainLevel = raining ? 1.0F : 0.0F;
        this.thunderLevel = thundering ? 1.0F : 0.0F;
    }

    /** isThundering */
    public boolean m_46470_() { return thunderLevel * rainLevel > 0.9F; }

    // ---- the rest ----

    /** getRandom */
    public RandomSource m_213780_() { return f_46441_; }
    /** isClientSide() */
    public boolean m_5776_() { return f_46443_; }
    /** dimension */
    public ResourceKey<Level> m_46472_() { return f_46428_; }
    /** getServer: none outside a server */
    public MinecraftServer m_7654_() { return null; }
    /** registryAccess */
    public RegistryAccess m_9598_() { return registryAccess; }
    /** damageSources */
    public DamageSources m_269111_() { return damageSources; }

    /** explode(source, x, y, z, radius, interaction): hurts and pushes the entities in reach; blocks stay. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius, false,
                interaction == ExplosionInteraction.NONE ? Explosion.BlockInteraction.KEEP : Explosion.BlockInteraction.DESTROY);
        explosion.explode();
        return explosion;
    }

    /** addParticle: a client-side effect; the server draws nothing. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    /** playSound(except, x, y, z, sound, source, volume, pitch): nothing is heard here. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public static enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT;
    }
}

// Stand-in for Minecraft's Entity: id, UUID, position and motion, rotations, bounding box, level, fire, removal, persistent data, the base tick and simple block-stopped movement.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /** Vanilla damage type tags the entity classes check (the same keys as DamageTypeTags'). */
    protected static final TagKey<DamageType> BYPASSES_INVULNERABILITY = damageTag("bypasses_invulnerability");
    protected static final TagKey<DamageType> BYPASSES_ARMOR = damageTag("bypasses_armor");
    protected static final TagKey<DamageType> IS_FIRE = damageTag("is_fire");
    protected static final TagKey<DamageType> IS_EXPLOSION = damageTag("is_explosion");
    protected static final TagKey<DamageType> IS_PROJECTILE = damageTag("is_projectile");

    private static TagKey<DamageType> damageTag(String path) { return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(path)); }

    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final Level level;
    protected UUID uuid;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private boolean onGround;
    /** horizontalCollision / verticalCollision of the last move */
    public boolean horizontalCollision;
    public boolean verticalCollision;
    private boolean wasTouchingWater;
    private int remainingFireTicks = -1;
    private int ticksFrozen;
    private boolean invulnerable;
    private boolean noGravity;
    @Nullable private RemovalReason removalReason;
    @Nullable private CompoundTag persistentData;
    @Nullable private Component customName;

    /** isInPowderSnow */
    public boolean f_146808_;
    /** noPhysics: moves through blocks */
    public boolean f_19794_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** tickCount */
    public int f_19797_;
    /** invulnerableTime: hurt cooldown (LivingEntity's hurt sets 20) */
    public int f_19802_;
    /** firstTick */
    protected boolean f_19803_ = true;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** noCulling */
    public boolean f_19811_;
    /** hasImpulse */
    public boolean f_19812_;
    /** blocksBuilding */
    public boolean f_19850_;
    /** xo, yo, zo: position at the start of the tick */
    public double f_19854_;
    public double f_19855_;
    public double f_19856_;
    /** yRotO, xRotO */
    public float f_19859_;
    public float f_19860_;
    /** hurtMarked */
    public boolean f_19864_;
    /** fallDistance */
    public float f_19789_;

    /**
     * Forge's Entity constructor also posts EntityConstructing and gathers capabilities; this one
     * does neither.
     */
    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.uuid = createInsecureUUID(f_19796_);
        this.dimensions = type.m_20680_();
        this.m_6034_(0.0D, 0.0D, 0.0D);
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.eyeHeight = eyeHeightFor(Pose.STANDING, dimensions);
    }

    private static UUID createInsecureUUID(RandomSource random) {
        long i = random.m_188505_() & -61441L | 16384L;
        long j = random.m_188505_() & 4611686018427387903L | Long.MIN_VALUE;
        return new UUID(i, j);
    }

    // --- identity -------------------------------------------------------------------------------------------------------

    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    /** setUUID */
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    /** getStringUUID */
    public String m_20149_() { return uuid.toString(); }
    /** getType */
    public EntityType<?> m_6095_() { return type; }
    /** level() */
    public Level m_9236_() { return level; }
    /** damageSources(): the level's damage sources */
    public DamageSources m_269291_() { return level.m_269111_(); }
    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }
    /** getEntityData */
    public SynchedEntityData m_20088_() { return f_19804_; }
    /** defineSynchedData: vanilla's is abstract; entities here keep their own state in fields, so the base defines nothing */
    protected void m_8097_() {}
    /** Forge IForgeEntity.isMultipartEntity: whether {@link #getParts()} lists sub-entities (false unless a multipart entity says so) */
    public boolean isMultipartEntity() { return false; }
    /** Forge IForgeEntity.getParts: the sub-entities (hit boxes) of a multipart entity, null for others */
    @Nullable public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }
    /** Forge getPersistentData: the entity's free-form data tag (saved as "ForgeData") */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** getName: the custom name, else the type's name */
    public Component m_7755_() { return customName != null ? customName : Component.m_237115_(type.m_20675_()); }
    /** setCustomName */
    public void m_6593_(@Nullable Component name) { this.customName = name; }
    /** setCustomNameVisible: whether clients show the name tag (no client here, so nothing is kept) */
    public void m_20340_(boolean visible) {}

    // --- position, motion, rotation ---------------------------------------------------------------------------------

    /** getX, getY, getZ */
    public final double m_20185_() { return position.f_82479_; }
    public final double m_20186_() { return position.f_82480_; }
    public final double m_20189_() { return position.f_82481_; }
    /** position() */
    public final Vec3 m_20182_() { return position; }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    /** getEyeY */
    public final double m_20188_() { return position.f_82480_ + eyeHeight; }
    /** getEyePosition */
    public final Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }
    /** getEyePosition(partialTick): interpolated from the old position */
    public final Vec3 m_20299_(float partialTick) {
        double x = Mth.m_14139_(partialTick, f_19854_, m_20185_());
        double y = Mth.m_14139_(partialTick, f_19855_, m_20186_()) + eyeHeight;
        double z = Mth.m_14139_(partialTick, f_19856_, m_20189_());
        return new Vec3(x, y, z);
    }

    /** setPosRaw: position only, the box follows */
    public final void m_20343_(double x, double y, double z) {
        // Vanilla also tells the level's callback of the move; here only the vector changes.
        if (position.f_82479_ != x || position.f_82480_ != y || position.f_82481_ != z) position = new Vec3(x, y, z);
    }
    /** setPos(x, y, z): position and bounding box */
    public void m_6034_(double x, double y, double z) {
        m_20343_(x, y, z);
        this.bb = makeBoundingBox();
    }
    /** setPos(Vec3) */
    public final void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    /** moveTo(x, y, z, yRot, xRot): place with rotations; old position and rotations set to the same */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_20343_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        setOldPosAndRot();
        this.bb = makeBoundingBox();
    }
    /** moveTo(x, y, z) */
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }
    /** teleportTo */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, m_146908_(), m_146909_()); }
    /** copyPosition */
    public void m_20359_(Entity other) { m_7678_(other.m_20185_(), other.m_20186_(), other.m_20189_(), other.m_146908_(), other.m_146909_()); }
    /** setOldPosAndRot */
    public void setOldPosAndRot() {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() { return deltaMovement; }
    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    /** getYRot, getXRot */
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    /** setYRot, setXRot (non-finite values are ignored, as vanilla) */
    public void m_146922_(float yRot) { if (Float.isFinite(yRot)) this.yRot = yRot; }
    public void m_146926_(float xRot) { if (Float.isFinite(xRot)) this.xRot = xRot; }
    /** setRot */
    protected void m_19915_(float yRot, float xRot) {
        m_146922_(yRot % 360.0F);
        m_146926_(xRot % 360.0F);
    }
    /** setYHeadRot: plain entities have no head */
    public void m_5616_(float yHeadRot) {}

    /** getViewXRot / getViewYRot (partialTick) */
    public float m_5686_(float partialTick) { return partialTick == 1.0F ? xRot : Mth.m_14179_(partialTick, f_19860_, xRot); }
    public float m_5675_(float partialTick) { return partialTick == 1.0F ? yRot : Mth.m_14179_(partialTick, f_19859_, yRot); }
    /** getLookAngle */
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /** getViewVector(partialTick) */
    public Vec3 m_20252_(float partialTick) { return calculateViewVector(m_5686_(partialTick), m_5675_(partialTick)); }
    /** calculateViewVector(xRot, yRot): vanilla's unit vector from pitch and yaw */
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float f = xRot * ((float) Math.PI / 180F);
        float f1 = -yRot * ((float) Math.PI / 180F);
        float f2 = Mth.m_14089_(f1);
        float f3 = Mth.m_14031_(f1);
        float f4 = Mth.m_14089_(f);
        float f5 = Mth.m_14031_(f);
        return new Vec3(f3 * f4, -f5, f2 * f4);
    }

    // --- size ------------------------------------------------------------------------------------------------------------

    /** getBoundingBox */
    public final AABB m_20191_() { return bb; }
    /** getBoundingBoxForCulling */
    public AABB m_6921_() { return m_20191_(); }
    protected AABB makeBoundingBox() { return dimensions.m_20393_(position); }
    /** getDimensions(pose): the type's size */
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }
    /** refreshDimensions: size from m_6972_ for the current pose, box and eye height re-made */
    public void m_6210_() {
        // Vanilla with Forge posts EntityEvent.Size here and may nudge a grown entity out of
        // blocks; here neither happens.
        this.dimensions = m_6972_(pose);
        this.eyeHeight = eyeHeightFor(pose, dimensions);
        this.bb = makeBoundingBox();
    }
    /** Eye height for a pose and size (vanilla getEyeHeight(Pose, EntityDimensions)): 85 % of the height. */
    protected float eyeHeightFor(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }
    /** getEyeHeight */
    public final float m_20192_() { return eyeHeight; }
    /** getBbWidth, getBbHeight */
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    /** getPose / setPose */
    public Pose m_20089_() { return pose; }
    public void m_20124_(Pose pose) {
        this.pose = pose;
        m_6210_();
    }

    // --- distances -----------------------------------------------------------------------------------------------------

    /** distanceTo(Entity) */
    public float m_20270_(Entity other) {
        float dx = (float) (m_20185_() - other.m_20185_());
        float dy = (float) (m_20186_() - other.m_20186_());
        float dz = (float) (m_20189_() - other.m_20189_());
        return Mth.m_14116_(dx * dx + dy * dy + dz * dz);
    }
    /** distanceToSqr(x, y, z) */
    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }
    /** distanceToSqr(Entity) */
    public double m_20280_(Entity other) { return m_20238_(other.m_20182_()); }
    /** distanceToSqr(Vec3) */
    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    // --- state flags ----------------------------------------------------------------------------------------------------

    /** isAlive */
    public boolean m_6084_() { return !m_213877_(); }
    /** isRemoved */
    public final boolean m_213877_() { return removalReason != null; }
    /** remove(reason) */
    public void m_142687_(RemovalReason reason) { setRemoved(reason); }
    /** discard */
    public final void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    /** setRemoved */
    public final void setRemoved(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    /** isSpectator */
    public boolean m_5833_() { return false; }
    /** isPickable: whether projectiles and the crosshair can hit it */
    public boolean m_6087_() { return false; }
    /** canBeCollidedWith */
    public boolean m_5829_() { return false; }
    /** isPushable */
    public boolean m_6094_() { return false; }
    /** isAttackable */
    public boolean m_6097_() { return true; }
    /** broadcastToPlayer */
    public boolean m_6459_(ServerPlayer player) { return true; }
    /** isInvulnerable / setInvulnerable */
    public boolean m_20147_() { return invulnerable; }
    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }
    /** isNoGravity / setNoGravity */
    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }
    /** onGround */
    public boolean m_20096_() { return onGround; }
    /** isInWater: the box touched water at the last base tick */
    public boolean m_20069_() { return wasTouchingWater; }
    /** getTicksFrozen / setTicksFrozen */
    public int m_146888_() { return ticksFrozen; }
    public void m_146917_(int ticks) { this.ticksFrozen = ticks; }
    /** getArmorSlots: none for plain entities */
    public Iterable<ItemStack> m_6168_() { return List.of(); }

    // --- fire ------------------------------------------------------------------------------------------------------------

    /** fireImmune */
    public boolean m_5825_() { return type.m_20672_(); }
    /** setSecondsOnFire: at least seconds × 20 ticks of fire */
    public void m_20254_(int seconds) {
        // Vanilla first cuts this for living entities by Fire Protection; here 3 s is always 60
        // ticks.
        int ticks = seconds * 20;
        if (remainingFireTicks < ticks) m_7311_(ticks);
    }
    /** setRemainingFireTicks / getRemainingFireTicks */
    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }
    public int m_20094_() { return remainingFireTicks; }
    /** clearFire */
    public void m_20095_() { m_7311_(0); }
    /** isOnFire */
    public boolean m_6060_() { return !m_5825_() && remainingFireTicks > 0; }

    // --- damage ----------------------------------------------------------------------------------------------------------

    /** isInvulnerableTo: removed, or invulnerable to sources that don't bypass it, or fire-immune to fire */
    public boolean m_6673_(DamageSource source) {
        return m_213877_() || invulnerable && !source.m_269533_(BYPASSES_INVULNERABILITY) && !source.isCreativePlayer()
                || source.m_269533_(IS_FIRE) && m_5825_();
    }
    /** hurt: plain entities take no damage, only get marked */
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        m_5834_();
        return false;
    }
    /** markHurt */
    protected void m_5834_() { this.f_19864_ = true; }
    /** doEnchantDamageEffects: enchantment post-hit effects (thorns, bane…) are not modelled */
    protected void m_19970_(LivingEntity attacker, Entity target) {}
    /** thunderHit: vanilla's lightning strike on an entity (one more fire tick, at least 8 s of fire, 5 lightning damage) */
    public void m_8038_(net.minecraft.server.level.ServerLevel level, LightningBolt bolt) {
        m_7311_(remainingFireTicks + 1);
        if (remainingFireTicks == 0) m_20254_(8);
        m_6469_(m_269291_().lightningBolt(), 5.0F);
    }
    /** causeFallDamage(distance, multiplier, source): plain entities take none */
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }
    /** playerTouch: a player's box touched this entity (item and arrow pickup) */
    public void m_6123_(Player player) {}

    // --- ticking and movement --------------------------------------------------------------------------------------------

    /** tick */
    public void m_8119_() { m_6075_(); }

    /**
     * baseTick: water state (water puts fire out), fire burns down (1 damage a second). The old position and tickCount are
     * set by the level before each tick (vanilla's tickNonPassenger: ServerLevel.tickEntity).
     */
    public void m_6075_() {
        // Vanilla also pushes the entity along the flow and zeroes fall distance in water; here
        // only the flag is kept.
        wasTouchingWater = touchesWater();
        if (wasTouchingWater) m_20095_();
        if (level.f_46443_) {
            m_20095_();
        } else if (remainingFireTicks > 0) {
            if (m_5825_()) {
                m_7311_(remainingFireTicks - 4);
                if (remainingFireTicks < 0) m_20095_();
            } else {
                // Vanilla skips this damage while in lava; there is no lava check here.
                if (remainingFireTicks % 20 == 0) m_6469_(m_269291_().onFire(), 1.0F);
                m_7311_(remainingFireTicks - 1);
            }
            if (ticksFrozen > 0) ticksFrozen = 0;
        }
        // Vanilla checks for falling below the world before this, which discards a plain entity;
        // nothing here removes an entity for its height.
        f_19803_ = false;
    }

    private boolean touchesWater() {
        if (level == null || bb == null) return false;
        AABB box = bb.m_82400_(-0.001D);
        for (BlockPos pos : blocksIn(box)) {
            BlockState state = level.m_8055_(pos);
            // Only the water block counts; vanilla reads the fluid state, so waterlogged blocks
            // count there and not here.
            if (state != null && state.m_60734_() == Blocks.f_49990_) return true;
        }
        return false;
    }

    private static List<BlockPos> blocksIn(AABB box) {
        List<BlockPos> out = new java.util.ArrayList<>();
        int x0 = Mth.m_14107_(box.f_82288_), x1 = Mth.m_14107_(box.f_82291_);
        int y0 = Mth.m_14107_(box.f_82289_), y1 = Mth.m_14107_(box.f_82292_);
        int z0 = Mth.m_14107_(box.f_82290_), z1 = Mth.m_14107_(box.f_82293_);
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) out.add(new BlockPos(x, y, z));
        return out;
    }

    /**
     * move: moves by delta, stopped by solid blocks (each treated as a full cube) axis by axis as vanilla does (Y first,
     * then the larger horizontal axis last); a blocked axis zeroes that part of the motion; landing sets onGround.
     */
    public void m_6478_(MoverType type, Vec3 delta) {
        if (f_19794_) {
            m_6034_(m_20185_() + delta.f_82479_, m_20186_() + delta.f_82480_, m_20189_() + delta.f_82481_);
            return;
        }
        // Unlike vanilla, there is no step-up, and MoverType and cobweb slowing are ignored.
        AABB box = m_20191_();
        double dy = clipAxis(box, 1, delta.f_82480_);
        box = box.m_82386_(0.0D, dy, 0.0D);
        double dx, dz;
        if (Math.abs(delta.f_82479_) < Math.abs(delta.f_82481_)) {
            dx = clipAxis(box, 0, delta.f_82479_);
            box = box.m_82386_(dx, 0.0D, 0.0D);
            dz = clipAxis(box, 2, delta.f_82481_);
        } else {
            dz = clipAxis(box, 2, delta.f_82481_);
            box = box.m_82386_(0.0D, 0.0D, dz);
            dx = clipAxis(box, 0, delta.f_82479_);
        }
        boolean xBlocked = dx != delta.f_82479_, yBlocked = dy != delta.f_82480_, zBlocked = dz != delta.f_82481_;
        m_6034_(m_20185_() + dx, m_20186_() + dy, m_20189_() + dz);
        horizontalCollision = xBlocked || zBlocked;
        verticalCollision = yBlocked;
        onGround = yBlocked && delta.f_82480_ < 0.0D;
        if (onGround) {
            // Vanilla lets the landing block handle this (hay bales cut it, slime cancels it);
            // here the fall is always taken in full.
            if (f_19789_ > 0.0F) m_142535_(f_19789_, 1.0F, m_269291_().fall());
            f_19789_ = 0.0F;
        } else if (dy < 0.0D) {
            f_19789_ -= (float) dy;
        }
        if (xBlocked || yBlocked || zBlocked) {
            Vec3 v = m_20184_();
            // Vanilla lets the block below set the Y motion, so slime and beds bounce; here it is
            // always zeroed.
            m_20334_(xBlocked ? 0.0D : v.f_82479_, yBlocked ? 0.0D : v.f_82480_, zBlocked ? 0.0D : v.f_82481_);
        }
    }

    /** How far the box can go along one axis (0 x, 1 y, 2 z) before a solid block. */
    private double clipAxis(AABB box, int axis, double d) {
        if (d == 0.0D || level == null) return d;
        AABB swept = box.m_82363_(axis == 0 ? d : 0.0D, axis == 1 ? d : 0.0D, axis == 2 ? d : 0.0D);
        for (BlockPos pos : blocksIn(swept)) {
            BlockState state = level.m_8055_(pos);
            if (state == null || !state.m_280296_()) continue;
            double bx0 = pos.m_123341_(), by0 = pos.m_123342_(), bz0 = pos.m_123343_();
            double[] bMin = {bx0, by0, bz0}, bMax = {bx0 + 1, by0 + 1, bz0 + 1};
            double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
            boolean overlaps = true;
            for (int a = 0; a < 3; a++)
                if (a != axis && !(max[a] > bMin[a] + 1.0E-7D && min[a] < bMax[a] - 1.0E-7D)) overlaps = false;
            if (!overlaps) continue;
            if (d > 0.0D && bMin[axis] >= max[axis] - 1.0E-7D) d = Math.min(d, bMin[axis] - max[axis]);
            else if (d < 0.0D && bMax[axis] <= min[axis] + 1.0E-7D) d = Math.max(d, bMax[axis] - min[axis]);
        }
        return d;
    }

    // --- saving ----------------------------------------------------------------------------------------------------------

    /** save(tag): the type id and the entity's data; false for removed entities and types without an id */
    public boolean m_20223_(CompoundTag tag) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Vanilla still saves an entity removed as UNLOADED_TO_CHUNK; here any removal returns
        // false.
        if (m_213877_() || id == null) return false;
        tag.m_128359_("id", id.toString());
        m_20240_(tag);
        return true;
    }
    /** saveWithoutId: position, motion, rotation, fire, flags, UUID, persistent data, then the subclass's data */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Vanilla writes the lists Pos, Motion and Rotation, plus fall distance, air and custom
        // name; these keys are the stub's own.
        tag.m_128347_("PosX", m_20185_());
        tag.m_128347_("PosY", m_20186_());
        tag.m_128347_("PosZ", m_20189_());
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128376_("Fire", (short) remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    /** load(tag): what saveWithoutId wrote, as a chunk's saved entity loads into a fresh entity (with a new id) */
    public void m_20258_(CompoundTag tag) {
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"), tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        // Vanilla zeroes any saved motion component above 10 in size; here it is kept as saved.
        deltaMovement = new Vec3(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        remainingFireTicks = tag.m_128448_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);
    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** getAddEntityPacket: no network spawn packets without a client */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    @Override public String toString() {
        return getClass().getSimpleName() + "['" + m_7755_().getString() + "'/" + id + ", x=" + m_20185_() + ", y=" + m_20186_() + ", z=" + m_20189_() + "]";
    }

    public static enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK;
    }
}

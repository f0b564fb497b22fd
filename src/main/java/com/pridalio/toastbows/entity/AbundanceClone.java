/*
 * A tiny, AI-less mob that a player summons to stand in place and shoot arrows at hostiles for a
 * limited time. summon spawns it at the player, setLoadout stores the bow and any overrides, and
 * setSummoner links the player, copies their name and ammo and equips the bow. Each server tick
 * then checks the summoner, counts lifetime and cooldown, picks a target and fires an arrow tagged
 * with the bow id and damage scale. Summoner and target are saved by UUID and turned back into
 * runtime ids after a load.
 */
package com.pridalio.toastbows.entity;

import com.pridalio.toastbows.BowEffects;
import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.ShadowBowItem;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class AbundanceClone extends PathfinderMob {

    // NBT tag for the bow's registry id (carried on the arrow)
    public static final String TAG_CLONE_BOW = "toasts_clone_bow";

    // NBT tag for the damage scale carried on the arrow
    public static final String TAG_DAMAGE_SCALE = "toasts_damage_scale";

    /**
     * Each dimension returned by m_6972_ is multiplied by this, so the hitbox is a quarter of the
     * entity type's default width and height.
     */
    private static final float SCALE = 0.25F;

    private static final float MAX_HP = 1.0F;

    /** The summoner's UUID, synced so that the client's copy is drawn with its summoner's skin. */
    private static final EntityDataAccessor<Optional<UUID>> DATA_SUMMONER =
            SynchedEntityData.m_135353_(AbundanceClone.class, EntityDataSerializers.f_135041_);

    /**
     * Runtime id of the summoner, -1 until setSummoner runs or, after a load, until the saved UUID
     * is found in the level; runtime ids change between sessions.
     */
    private int summonerId = -1;

    private int targetId = -1;

    // Saved by UUID (runtime ids do not survive a reload) and found again after a load
    private UUID summonerUuid;
    private UUID targetUuid;

    private int ticksAlive = 0;

    private int shootCooldown = 0;

    private ItemStack ammoStack = ItemStack.f_41583_;
    private ItemStack weaponStack = ItemStack.f_41583_;

    // Loadout (set explicitly when summoning)
    private int durationTicks = -1;
    /**
     * Non-positive values here and in durationTicks mean the private getters below use the config
     * instead.
     */
    private int fireIntervalTicks = -1;
    private float baseDamageOverride = -1.0F; // used only when > 0
    private float damageScale = 1.0F;

    public AbundanceClone(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21557_(true); // no AI
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0);
    }

    /**
     * A null or empty bow leaves weaponStack as it was, so weapon() can still fall back to the
     * shadow bow; the numbers are stored as given and resolved later by the getters.
     */
    public void setLoadout(ItemStack bow, int durationTicks, int fireIntervalTicks, float arrowBaseDamage, float damageScale) {
        if (bow != null && !bow.m_41619_()) {
            this.weaponStack = bow.m_41777_();
        }
        this.durationTicks     = durationTicks;
        this.fireIntervalTicks = fireIntervalTicks;
        this.baseDamageOverride= arrowBaseDamage;
        this.damageScale = damageScale;
    }

    // Helper to spawn a clone for a player.
    public static AbundanceClone summon(Player player, ItemStack bow, int durationTicks, float baseDamage, float damageScale) {
        // Works only on the server: returns null for a client-side level, a null player, or when
        // the entity type cannot create an instance.
        if (player == null || player.m_9236_().f_46443_) return null;
        AbundanceClone entity = ModEntities.ABUNDANCE_CLONE.get().m_20615_(player.m_9236_());
        if (entity == null) return null;
        entity.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_());
        // Fire interval is always -1 here, so clones from summon use the config interval. The
        // loadout must be set before setSummoner, which reads weapon() to equip the main hand and
        // to pick ammo for that bow.
        entity.setLoadout(bow, durationTicks, -1, baseDamage, damageScale);
        entity.setSummoner(player);
        player.m_9236_().m_7967_(entity);
        return entity;
    }

    public void setSummoner(LivingEntity summoner) {
        if (summoner == null) return;
        this.summonerId = summoner.m_19879_();
        this.summonerUuid = summoner.m_20148_();
        this.m_20088_().m_135381_(DATA_SUMMONER, Optional.of(summonerUuid));

        // Gear is copied only from Mob summoners; a Player is not a Mob, so a player's clone gets
        // only the main hand set below.
        if (summoner instanceof Mob summonerMob) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack stack = summonerMob.m_6844_(slot);
                this.m_8061_(slot, stack);
            }
        }

        ItemStack bow = weapon();
        this.m_8061_(EquipmentSlot.MAINHAND, bow);

        if (summoner instanceof Player player) {
            this.getPersistentData().m_128359_("CloneSkin", player.m_20149_());

            // Copy over the player's current arrow stack so we mimic their ammo
            ammoStack = player.m_6298_(bow).m_41777_();
            // With no ammo found, a fixed vanilla stack is used so shoot always has an item to
            // build from.
            if (ammoStack.m_41619_()) {
                ammoStack = new ItemStack(Items.f_42412_);
            }

            this.m_6593_(player.m_7755_());
            this.m_20340_(true);
        }
    }

    /**
     * Lazily substitutes the shadow bow; the substitute is kept in weaponStack and so is also
     * saved with the entity.
     */
    private ItemStack weapon() {
        if (weaponStack.m_41619_()) {
            weaponStack = new ItemStack(Moditems.SHADOW.get());
        }
        return weaponStack;
    }

    private int durationTicks() {
        return durationTicks > 0 ? durationTicks : Config.SHADOW_CLONE_DURATION.get();
    }

    private int fireIntervalTicks() {
        // An interval N gives one shot every N ticks. The config value is raised to at least 1
        // because a negative cooldown would never count down to exactly 0 and the clone would stop
        // firing; for example a config of -5 becomes 1.
        return fireIntervalTicks > 0 ? fireIntervalTicks : Math.max(1, Config.FRUIT_DRAW.get());
    }

    private float arrowBaseDamage() {
        if (baseDamageOverride > 0.0F) return baseDamageOverride;
        // Without an override, damage is the config base times the clone multiplier; for example
        // 4.0 times 0.5 gives 2.0.
        return Config.SHADOW_DAMAGE.get().floatValue() * Config.SHADOW_CLONE_DAMAGE_MULT.get().floatValue();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return super.m_6972_(pose).m_20388_(SCALE);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level,
                                  DifficultyInstance difficulty,
                                  MobSpawnType reason,
                                  SpawnGroupData spawnData,
                                  CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        this.m_21153_(MAX_HP);
        return data;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Hits from the summoner, or from any projectile whose m_19749_ returns the summoner, are
        // ignored; with no resolved summoner these checks are skipped.
        LivingEntity summoner = getSummoner();
        if (summoner != null) {
            Entity attacker = source.m_7639_();
            if (attacker == summoner) {
                return false;
            }
            if (attacker instanceof Projectile projectile
                    && projectile.m_19749_() == summoner) {
                return false;
            }
        }

        if (source.m_269533_(DamageTypeTags.f_268549_)) {
            return false;
        }

        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource damageSource) {
        this.m_146870_();
    }

    @Override
    public int m_213860_() {
        return 0;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;

        // After a load: find the summoner and the target again by their saved UUIDs
        if (summonerId < 0 && summonerUuid != null) {
            Entity s = ((ServerLevel) m_9236_()).m_8791_(summonerUuid);
            if (s != null) summonerId = s.m_19879_();
        }
        // The target UUID is looked up once and then cleared, found or not; a target missing on
        // that tick is dropped and resolveTarget scans anew.
        if (targetUuid != null) {
            Entity t = ((ServerLevel) m_9236_()).m_8791_(targetUuid);
            if (t != null) targetId = t.m_19879_();
            targetUuid = null;
        }

        // If summoner is gone or in a different dimension, remove immediately
        if (summonerId >= 0 || summonerUuid != null) {
            // Checked whenever a summoner UUID exists; if the lookup above failed, summonerId is
            // still -1 and this call is made with -1. Anything other than a living entity in the
            // same dimension removes the clone at once.
            Entity e = m_9236_().m_6815_(summonerId);
            if (!(e instanceof LivingEntity s) || s.m_9236_().m_46472_() != m_9236_().m_46472_()) {
                this.m_146870_();
                return;
            }
        }

        // Tick time
        ticksAlive++;
        // ticksAlive is saved with the entity, so lifetime continues across reloads; with a
        // duration of 100 the clone acts on ticks 1 to 100 and is removed on tick 101.
        if (ticksAlive > durationTicks()) { expire(); return; }
        if (shootCooldown > 0) shootCooldown--;

        ItemStack hand = m_21205_();
        if (!this.m_6117_() && hand.m_41720_() instanceof BowItem) {
            this.m_6672_(InteractionHand.MAIN_HAND);
        }

        // Target acquisition
        LivingEntity target = resolveTarget();
        if (target != null) {
            faceTarget(target);
            if (shootCooldown == 0) {
                shoot(target);
                shootCooldown = fireIntervalTicks();
            }
        }
    }

    /**
     * Aims from the clone's box centre to the target's box centre; 57.29577951308232 converts
     * radians to degrees. Yaw is atan2(-dx, dz), so a target straight along +z gives 0 and one
     * along -x gives 90.
     */
    private void faceTarget(LivingEntity target) {
        if (target == null) return;

        Vec3 eye = target.m_20191_().m_82399_();
        Vec3 me = this.m_20191_().m_82399_();
        Vec3 to = eye.m_82546_(me).m_82541_();

        float yaw = (float)(Math.atan2(-to.f_82479_, to.f_82481_) * 57.29577951308232);
        float pitch = (float)(-Math.atan2(to.f_82480_, Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_)) * 57.29577951308232);

        // Pitch grows negative upward, so a target directly overhead (-90) shows as -40; the clamp
        // affects only facing, since shoot computes the arrow direction separately.
        pitch = Math.max(-40f, Math.min(40f, pitch));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.m_5616_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.m_146922_(yaw);
    }

    /** The summoning player in this level, found by the synced UUID (so on the client too), or null. */
    public Player getSummonerPlayer() {
        return m_20088_().m_135370_(DATA_SUMMONER).map(m_9236_()::m_46003_).orElse(null);
    }

    private LivingEntity getSummoner() {
        return summonerId >= 0 && m_9236_().m_6815_(summonerId) instanceof LivingEntity le ? le : null;
    }

    /**
     * Picks a target in priority order: the summoner player's last ShadowBowItem target, then the
     * current target if still alive and hostile, then the nearest hostile in the scan box. The
     * winner is stored in targetId, which is reset to -1 when nothing is found.
     */
    private LivingEntity resolveTarget() {
        LivingEntity summoner = getSummoner();

        if (summoner instanceof Player player) {
            int lastId = ShadowBowItem.getLastTarget(player);
            if (lastId >= 0) {
                var e = m_9236_().m_6815_(lastId);
                // This target needs only to be alive and not the clone or summoner; it skips
                // isHostileTo, so the player can direct fire at mobs that are not hostile.
                if (e instanceof LivingEntity le && le.m_6084_() && le != this && le != summoner) {
                    targetId = lastId;
                    return le;
                }
            }
        }

        if (targetId >= 0) {
            var e = m_9236_().m_6815_(targetId);
            if (e instanceof LivingEntity le && le.m_6084_() && isHostileTo(le)) {
                return le;
            }
        }

        double range = Config.SHADOW_CLONE_AGRO_RANGE.get();
        AABB scan = this.m_20191_().m_82400_(range);
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;

        var list = m_9236_().m_6249_(this, scan, ent ->
                ent instanceof LivingEntity le && le.m_6084_()
                && le != this && le != summoner);

        for (Entity e : list) {
            if (!(e instanceof LivingEntity le)) continue;
            if (!isHostileTo(le)) continue;
            double d = this.m_20280_(e);
            if (d < bestDist) { bestDist = d; best = le; }
        }

        targetId = (best != null) ? best.m_19879_() : -1;
        return best;
    }

    /**
     * A Mob counts as hostile while its current target equals the summoner; otherwise only Enemy
     * instances count. With no resolved summoner the first check cannot match, since a non-null
     * target never equals null.
     */
    private boolean isHostileTo(LivingEntity candidate) {
        LivingEntity summoner = getSummoner();

        if (candidate instanceof Mob mob) {
            LivingEntity target = mob.m_5448_();
            if (target != null && target.equals(summoner)) return true;
        }

        return (candidate instanceof Enemy);
    }

    private void shoot(LivingEntity target) {
        if (m_9236_().f_46443_) return;

        // Ensure outgoing arrow direction matches visuals
        faceTarget(target);

        LivingEntity summoner = getSummoner();

        // Build the arrow from the ammo item
        AbstractArrow arrow;
        // Ammo that is an ArrowItem builds its own arrow type with the clone as shooter; anything
        // else falls back to a plain Arrow.
        if (ammoStack.m_41720_() instanceof ArrowItem arrowItem) {
            arrow = arrowItem.m_6394_(m_9236_(), ammoStack, this);
        } else {
            // Fallback arrow if the stack is weird
            arrow = new Arrow(m_9236_(), this);
        }

        // Fire from our eye position toward the target
        Vec3 dir = target.m_20191_().m_82399_().m_82546_(this.m_146892_()).m_82541_();
        // The direction runs from the clone's eye position to the target's box centre and ignores
        // the clamped pitch from faceTarget, so steep shots still head at the target.
        arrow.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 3.0f, 1.0f);

        // Base damage from the loadout or config
        arrow.m_36781_(arrowBaseDamage());
        // Owner falls back to the clone itself when the summoner is not resolved.
        arrow.m_5602_(summoner != null ? summoner : this);

        // Don't let anyone pick these up
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

        ItemStack bow = weapon();
        if (!bow.m_41619_()) {
            var id = ForgeRegistries.ITEMS.getKey(bow.m_41720_());
            if (id != null) arrow.getPersistentData().m_128359_(TAG_CLONE_BOW, id.toString());
            arrow.getPersistentData().m_128350_(TAG_DAMAGE_SCALE, damageScale);
            BowEffects.markCloneArrow(bow, arrow);
        }

        m_9236_().m_7967_(arrow);

    }

    private void expire() {
        this.m_146870_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.m_20088_().m_135372_(DATA_SUMMONER, Optional.empty());
    }

    // NBT
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (summonerUuid != null) tag.m_128362_("Summoner", summonerUuid);
        // The target is stored by UUID only when targetId resolves to an entity in this level.
        Entity target = m_9236_().m_6815_(targetId);
        if (target != null) tag.m_128362_("Target", target.m_20148_());
        tag.m_128405_("TicksAlive", ticksAlive);
        tag.m_128405_("ShootCooldown", shootCooldown);
        tag.m_128365_("Ammo", ammoStack.m_41739_(new CompoundTag()));
        tag.m_128365_("Weapon", weaponStack.m_41739_(new CompoundTag()));
        tag.m_128405_("DurationTicks", durationTicks);
        tag.m_128405_("FireIntervalTicks", fireIntervalTicks);
        tag.m_128350_("BaseDamageOverride", baseDamageOverride);
        tag.m_128350_("DamageScale", damageScale);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Only the UUIDs are restored; summonerId and targetId stay -1 here and are resolved on
        // the next server tick. Re-syncing DATA_SUMMONER lets the client copy find its summoner
        // after a load.
        summonerUuid = tag.m_128403_("Summoner") ? tag.m_128342_("Summoner") : null;
        this.m_20088_().m_135381_(DATA_SUMMONER, Optional.ofNullable(summonerUuid));
        targetUuid = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
        ticksAlive = tag.m_128451_("TicksAlive");
        shootCooldown = tag.m_128451_("ShootCooldown");

        if (tag.m_128441_("Ammo")) {
            ammoStack = ItemStack.m_41712_(tag.m_128469_("Ammo"));
        }
        if (tag.m_128441_("Weapon")) {
            weaponStack = ItemStack.m_41712_(tag.m_128469_("Weapon"));
        }

        if (tag.m_128441_("DurationTicks"))       durationTicks     = tag.m_128451_("DurationTicks");
        if (tag.m_128441_("FireIntervalTicks"))   fireIntervalTicks = tag.m_128451_("FireIntervalTicks");
        if (tag.m_128441_("BaseDamageOverride"))  baseDamageOverride= tag.m_128457_("BaseDamageOverride");
        if (tag.m_128441_("DamageScale")) damageScale = tag.m_128457_("DamageScale");
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}

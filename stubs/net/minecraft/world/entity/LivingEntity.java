// Stand-in for Minecraft's LivingEntity: attributes and health, mob effects, Forge's hurt/death pipeline with armor, knockback, hands and equipment, item use, and falling movement.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    /** The stacks whose attribute modifiers are applied, by slot (vanilla's lastHandItemStacks / lastArmorItemStacks). */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float lastHurt;
    protected boolean dead;
    protected int deathTime;
    public int hurtTime;
    private int arrowCount;
    /** lastHurtByPlayerTime: how many ticks a player's hit still counts (drops "recently hit") */
    protected int lastHurtByPlayerTime;
    @Nullable private DamageSource lastDamageSource;
    private long lastDamageStamp;
    protected ItemStack useItem = ItemStack.f_41583_;
    protected int useItemRemaining;
    @Nullable private InteractionHand usedHand;
    /** captureDrops: while set, item entities this entity spawns are collected instead of added to the level */
    @Nullable private Collection<ItemEntity> capturedDrops;

    /** yBodyRot */
    public float f_20883_;
    /** yHeadRot */
    public float f_20885_;

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22297_(type);
        if (supplier == null) throw new IllegalStateException("Entity type " + ForgeRegistries.ENTITY_TYPES.getKey(type) + " has no attributes");
        this.attributes = new AttributeMap(supplier);
        this.health = m_21233_();
        this.f_20885_ = m_146908_();
        this.f_20883_ = m_146908_();
    }

    // --- attributes and health -------------------------------------------------------------------------------------------

    /** getAttribute: null when this entity has no such attribute */
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }
    /** getHealth */
    public float m_21223_() { return health; }
    /** setHealth: clamped to [0, max] */
    public void m_21153_(float health) { this.health = Mth.m_14036_(health, 0.0F, m_21233_()); }
    /** getMaxHealth */
    public final float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /** heal */
    public void m_5634_(float amount) {
        float f = m_21223_();
        if (f > 0.0F) m_21153_(f + amount);
    }
    /** isDeadOrDying */
    public boolean m_21224_() { return m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !m_213877_() && m_21223_() > 0.0F; }
    /** getArmorValue: the ARMOR attribute, floored */
    public int m_21230_() { return Mth.m_14107_(m_21133_(Attributes.f_22284_)); }
    /** getMobType */
    public MobType m_6336_() { return MobType.f_21640_; }
    /** getExperienceReward */
    public int m_213860_() { return 0; }
    /** getArrowCount / setArrowCount: arrows stuck in the body */
    public final int m_21318_() { return arrowCount; }
    public final void m_21317_(int count) { this.arrowCount = count; }

    @Override public boolean m_6087_() { return !m_213877_(); }
    @Override public boolean m_6094_() { return m_6084_() && !m_5833_(); }
    @Override public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }
    /** getViewYRot: living things look where their head points */
    @Override public float m_5675_(float partialTick) { return f_20885_; }
    /** canBeSeenAsEnemy */
    public boolean m_142066_() { return !m_20147_() && canBeSeenByAnyone(); }
    /** canBeSeenByAnyone */
    public boolean canBeSeenByAnyone() { return !m_5833_() && m_6084_(); }

    // --- mob effects -----------------------------------------------------------------------------------------------------

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }
    /** getEffect */
    @Nullable public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }
    /** addEffect: a new effect is put on (its attribute modifiers applied); an existing one is upgraded as vanilla */
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    /** addEffect(effect, source) */
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        if (!m_7301_(effect)) return false;
        MobEffectInstance existing = activeEffects.get(effect.m_19544_());
        if (existing == null) {
            activeEffects.put(effect.m_19544_(), effect);
            onEffectAdded(effect, source);
            return true;
        }
        if (existing.m_19558_(effect)) {
            onEffectUpdated(existing, true, source);
            return true;
        }
        return false;
    }
    /** canBeAffected: undead ignore regeneration and poison */
    public boolean m_7301_(MobEffectInstance effect) {
        if (m_6336_() == MobType.f_21641_) {
            MobEffect e = effect.m_19544_();
            return e != MobEffects.f_19605_ && e != MobEffects.f_19614_;
        }
        return true;
    }
    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed == null) return false;
        onEffectRemoved(removed);
        return true;
    }
    protected void onEffectAdded(MobEffectInstance effect, @Nullable Entity source) {
        if (!m_9236_().f_46443_) effect.m_19544_().m_6385_(this, attributes, effect.m_19564_());
    }
    protected void onEffectUpdated(MobEffectInstance effect, boolean reapply, @Nullable Entity source) {
        if (reapply && !m_9236_().f_46443_) {
            MobEffect e = effect.m_19544_();
            e.m_6386_(this, attributes, effect.m_19564_());
            e.m_6385_(this, attributes, effect.m_19564_());
        }
    }
    protected void onEffectRemoved(MobEffectInstance effect) {
        if (!m_9236_().f_46443_) effect.m_19544_().m_6386_(this, attributes, effect.m_19564_());
    }
    /** tickEffects: each effect ticks (its applyEffectTick when due), counts down, and is removed when it runs out */
    protected void tickEffects() {
        for (MobEffect e : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(e);
            if (inst == null) continue;
            if (!inst.m_19552_(this, () -> onEffectUpdated(inst, true, null)) && !m_9236_().f_46443_ && activeEffects.get(e) == inst)
                m_21195_(e);
        }
    }

    // --- damage ----------------------------------------------------------------------------------------------------------

    /**
     * hurt, as Forge 1.20.1: LivingAttackEvent (cancel → no hit); invulnerable/dead → no hit; then the hurt cooldown rule
     * (within the first 10 of the 20 invulnerable ticks only the excess over the last hit is dealt); actuallyHurt
     * (LivingHurtEvent → armor → LivingDamageEvent → health); a player attacker recorded; knockback from the attacker; death at 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!(this instanceof Player) && MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source)) return false;
        if (m_9236_().f_46443_) return false;
        if (m_21224_()) return false;
        boolean fullHit = true;
        if ((float) this.f_19802_ > 10.0F) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            this.f_19802_ = 20;
            actuallyHurt(source, amount);
            this.hurtTime = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof Player) this.lastHurtByPlayerTime = 100;
        if (fullHit) {
            m_5834_();
            if (attacker != null && !source.m_269533_(IS_EXPLOSION)) {
                double dx = attacker.m_20185_() - m_20185_();
                double dz;
                for (dz = attacker.m_20189_() - m_20189_(); dx * dx + dz * dz < 1.0E-4D; dz = (Math.random() - Math.random()) * 0.01D)
                    dx = (Math.random() - Math.random()) * 0.01D;
                m_147240_(0.4F, dx, dz);
            }
        }
        if (m_21224_()) m_6667_(source);
        lastDamageSource = source;
        lastDamageStamp = m_9236_().m_46467_();
        return true;
    }

    /** actuallyHurt: LivingHurtEvent (cancel or ≤ 0 → nothing), armor, LivingDamageEvent, then health */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0.0F : hurt.getAmount();
        if (amount <= 0.0F) return;
        amount = getDamageAfterArmorAbsorb(source, amount);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (amount != 0.0F) m_21153_(m_21223_() - amount);
    }

    /** getDamageAfterArmorAbsorb: vanilla's armor formula with ARMOR and ARMOR_TOUGHNESS, unless the source bypasses armor */
    protected float getDamageAfterArmorAbsorb(DamageSource source, float amount) {
        if (source.m_269533_(BYPASSES_ARMOR)) return amount;
        AttributeInstance toughness = m_21051_(Attributes.f_22285_);
        return CombatRules.m_19272_(amount, (float) m_21230_(), toughness == null ? 0.0F : (float) toughness.m_22135_());
    }

    /** causeFallDamage: ceil(distance − 3) × multiplier as fall damage, as vanilla (no jump boost or fall event modelled) */
    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        int damage = Mth.m_14165_((fallDistance - 3.0F) * multiplier);
        if (damage <= 0) return false;
        m_6469_(source, (float) damage);
        return true;
    }

    /** knockback(strength, x, z): pushed away from (x, z), less by knockback resistance */
    public void m_147240_(double strength, double x, double z) {
        AttributeInstance resistance = m_21051_(Attributes.f_22278_);
        strength *= 1.0D - (resistance == null ? 0.0D : resistance.m_22135_());
        if (strength <= 0.0D) return;
        this.f_19812_ = true;
        Vec3 v = m_20184_();
        Vec3 push = new Vec3(x, 0.0D, z).m_82541_().m_82490_(strength);
        m_20334_(v.f_82479_ / 2.0D - push.f_82479_, m_20096_() ? Math.min(0.4D, v.f_82480_ / 2.0D + strength) : v.f_82480_,
                v.f_82481_ / 2.0D - push.f_82481_);
    }

    /** setLastHurtMob: what this entity last hurt (for mob AI, which is not modelled: nothing is kept) */
    public void m_21335_(Entity target) {}
    /** getLastDamageSource: the last source that hurt it, for 40 ticks */
    @Nullable public DamageSource m_21225_() {
        if (m_9236_().m_46467_() - lastDamageStamp > 40L) lastDamageSource = null;
        return lastDamageSource;
    }

    /**
     * die: LivingDeathEvent (cancel → no death); then drops (LivingDropsEvent decides whether they reach the level) and
     * the entity is removed as KILLED.
     */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || dead) return;
        dead = true;
        if (!m_9236_().f_46443_) dropAllDeathLoot(source);
        m_20124_(Pose.DYING);
        if (removeWhenDead()) m_142687_(RemovalReason.KILLED);
    }
    /** tickDeath: 20 ticks after dying (or a cancelled death left it at 0 health) it is removed, as vanilla */
    protected void tickDeath() {
        ++deathTime;
        if (deathTime >= 20 && !m_9236_().f_46443_ && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }
    /** Whether the dead entity leaves the level at once rather than after tickDeath's 20 ticks (players stay until then). */
    protected boolean removeWhenDead() { return true; }

    /** dropAllDeathLoot: the entity's drops are collected, posted in a LivingDropsEvent, and added to the level unless it is cancelled */
    protected void dropAllDeathLoot(DamageSource source) {
        capturedDrops = new ArrayList<>();
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        dropCustomDeathLoot(source, 0, recentlyHit);
        dropEquipment();
        Collection<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit)))
            for (ItemEntity drop : drops) m_9236_().m_7967_(drop);
    }
    /** dropCustomDeathLoot: loot a type drops on death (loot tables are not modelled) */
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {}
    /** dropEquipment */
    protected void dropEquipment() {}
    /** captureDrops(): the list being collected, or null */
    @Nullable public Collection<ItemEntity> captureDrops() { return capturedDrops; }

    /** spawnAtLocation(stack, yOffset): an item entity at this entity (collected while drops are captured) */
    @Nullable public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_() || m_9236_().f_46443_) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        item.m_32010_(10);
        if (capturedDrops != null) capturedDrops.add(item);
        else m_9236_().m_7967_(item);
        return item;
    }

    // --- hands and equipment ---------------------------------------------------------------------------------------------

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);
    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    /** getArmorSlots */
    @Override public abstract Iterable<ItemStack> m_6168_();
    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_6844_(EquipmentSlot.MAINHAND) : m_6844_(EquipmentSlot.OFFHAND);
    }
    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    /** getMainHandItem / getOffhandItem */
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    /** broadcastBreakEvent: the break animation on clients (nothing to show here) */
    public void m_21190_(InteractionHand hand) {}
    /** getProjectile: plain living things carry no ammo */
    public ItemStack m_6298_(ItemStack weapon) { return ItemStack.f_41583_; }

    /** detectEquipmentUpdates: attribute modifiers of changed equipment swapped, as vanilla's collectEquipmentChanges */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = m_6844_(slot);
            if (ItemStack.m_41728_(now, last)) continue;
            if (!last.m_41619_()) applyModifiers(last.m_41638_(slot), false);
            if (!now.m_41619_()) applyModifiers(now.m_41638_(slot), true);
            lastEquipment.put(slot, now.m_41777_());
        }
    }
    private void applyModifiers(Multimap<Attribute, AttributeModifier> modifiers, boolean add) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entries()) {
            AttributeInstance inst = m_21051_(e.getKey());
            if (inst == null) continue;
            inst.m_22120_(e.getValue().m_22209_());
            if (add) inst.m_22118_(e.getValue());
        }
    }

    // --- using items -----------------------------------------------------------------------------------------------------

    /** startUsingItem: the hand's stack starts its use with its use duration as ticks left */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        int duration = stack.m_41779_();
        if (duration <= 0) return;
        this.useItem = stack;
        this.useItemRemaining = duration;
        this.usedHand = hand;
    }
    /** isUsingItem */
    public boolean m_6117_() { return usedHand != null; }
    /** getUsedItemHand */
    public InteractionHand m_7655_() { return usedHand != null ? usedHand : InteractionHand.MAIN_HAND; }
    /** getUseItem */
    public ItemStack m_21211_() { return useItem; }
    /** getUseItemRemainingTicks */
    public int m_21212_() { return useItemRemaining; }
    /** getTicksUsingItem */
    public int m_21252_() { return m_6117_() ? useItem.m_41779_() - m_21212_() : 0; }
    /** releaseUsingItem: the item's releaseUsing with the ticks left, then the use stops */
    public void m_21253_() {
        if (!useItem.m_41619_()) useItem.m_41674_(m_9236_(), this, m_21212_());
        m_5810_();
    }
    /** stopUsingItem: the use ends without releasing */
    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
        this.usedHand = null;
    }
    /** Host name for m_21253_ (release). */
    public void releaseUsingItem() { m_21253_(); }
    /** Host name for m_5810_ (stop). */
    public void stopUsingItem() { m_5810_(); }

    /** updatingUsingItem: the use goes on while the hand still holds the same item, else stops */
    protected void updatingUsingItem() {
        if (!m_6117_()) return;
        ItemStack inHand = m_21120_(m_7655_());
        if (ItemStack.m_41656_(inHand, useItem)) {
            this.useItem = inHand;
            updateUsingItem(useItem);
        } else {
            m_5810_();
        }
    }
    /** updateUsingItem: Forge's use-tick event (its duration becomes the ticks left), onUseTick, then count down; at 0 an item that does not use on release completes */
    protected void updateUsingItem(ItemStack stack) {
        if (!stack.m_41619_()) {
            LivingEntityUseItemEvent.Tick tick = new LivingEntityUseItemEvent.Tick(this, stack, m_21212_());
            this.useItemRemaining = MinecraftForge.EVENT_BUS.post(tick) ? -1 : tick.getDuration();
        }
        if (m_21212_() > 0) stack.m_41731_(m_9236_(), this, m_21212_());
        if (--this.useItemRemaining == 0 && !m_9236_().f_46443_ && !stack.m_41720_().m_41463_(stack)) completeUsingItem();
    }
    /** completeUsingItem: the use ran its full duration — the item's finishUsingItem, its result put in the hand if it differs, then the use stops (no release) */
    protected void completeUsingItem() {
        ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
        if (result != useItem) m_21008_(m_7655_(), result);
        m_5810_();
    }

    // --- ticking ---------------------------------------------------------------------------------------------------------

    /** tick: base tick (effects, hurt cooldown, death), item use, equipment, then movement */
    @Override
    public void m_8119_() {
        super.m_8119_();
        updatingUsingItem();
        if (!m_9236_().f_46443_) detectEquipmentUpdates();
        if (!m_213877_()) aiStep();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (hurtTime > 0) hurtTime--;
        if (this.f_19802_ > 0) this.f_19802_--;
        if (m_21224_()) tickDeath();
        if (lastHurtByPlayerTime > 0) lastHurtByPlayerTime--;
        tickEffects();
    }

    /** aiStep: small motions are zeroed, then travel when this entity moves itself */
    protected void aiStep() {
        Vec3 v = m_20184_();
        double x = Math.abs(v.f_82479_) < 0.003D ? 0.0D : v.f_82479_;
        double y = Math.abs(v.f_82480_) < 0.003D ? 0.0D : v.f_82480_;
        double z = Math.abs(v.f_82481_) < 0.003D ? 0.0D : v.f_82481_;
        m_20334_(x, y, z);
        if (isEffectiveAi()) travel();
    }
    /** isEffectiveAi: whether the server moves this entity (players are moved by their client) */
    public boolean isEffectiveAi() { return !m_9236_().f_46443_; }

    /** travel: vanilla's air movement — move, then gravity 0.08 (or levitation's rise), drag 0.98 and friction (0.546 on ground, 0.91 in air) */
    protected void travel() {
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 v = m_20184_();
        double vy = v.f_82480_;
        MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
        if (levitation != null) vy += (0.05D * (double) (levitation.m_19564_() + 1) - v.f_82480_) * 0.2D;
        else if (!m_20068_()) vy -= 0.08D;
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        m_20334_(v.f_82479_ * friction, vy * 0.98D, v.f_82481_ * friction);
    }

    /** addAdditionalSaveData: health and effects' ids, durations and amplifiers */
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", m_21223_());
        tag.m_128376_("HurtTime", (short) hurtTime);
        CompoundTag effects = new CompoundTag();
        for (MobEffectInstance e : activeEffects.values()) {
            CompoundTag one = new CompoundTag();
            one.m_128405_("Duration", e.m_19557_());
            one.m_128405_("Amplifier", e.m_19564_());
            effects.m_128365_(String.valueOf(ForgeRegistries.MOB_EFFECTS.getKey(e.m_19544_())), one);
        }
        tag.m_128365_("ActiveEffects", effects);
    }
    /** readAdditionalSaveData */
    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        hurtTime = tag.m_128448_("HurtTime");
        CompoundTag effects = tag.m_128469_("ActiveEffects");
        for (String id : effects.m_128431_()) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new net.minecraft.resources.ResourceLocation(id));
            if (effect == null) continue;
            CompoundTag one = effects.m_128469_(id);
            activeEffects.put(effect, new MobEffectInstance(effect, one.m_128451_("Duration"), one.m_128451_("Amplifier")));
        }
    }
}

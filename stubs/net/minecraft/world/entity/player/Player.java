// Stand-in for Minecraft's Player: inventory-backed hands and armor, abilities, item cooldowns, vanilla ammo search, item pickup by touch, messages; moved by its client, not by the server.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.stats.Stat;
import net.minecraft.util.Mth;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns;
    private final List<Component> clientMessages = new ArrayList<>();
    /** containerMenu: the open menu, null when none (vanilla's own inventory menu is not modelled) */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
        this.cooldowns = createItemCooldowns();
    }

    /** createAttributes: living attributes, attack damage 1, movement speed 0.1 */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1F);
    }
    protected ItemCooldowns createItemCooldowns() { return new ItemCooldowns(); }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }
    /** getAbilities */
    public Abilities m_150110_() { return abilities; }
    /** getCooldowns */
    public ItemCooldowns m_36335_() { return cooldowns; }
    /** isCreative */
    public boolean m_7500_() { return abilities.f_35937_; }
    /** The player's name (vanilla's GameProfile name). */
    public String getPlayerName() { return name; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }

    // --- size --------------------------------------------------------------------------------------------------------

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return switch (pose) {
            case SLEEPING, DYING -> EntityDimensions.m_20398_(0.2F, 0.2F);
            case FALL_FLYING, SWIMMING, SPIN_ATTACK -> EntityDimensions.m_20395_(0.6F, 0.6F);
            case CROUCHING -> EntityDimensions.m_20395_(0.6F, 1.5F);
            default -> super.m_6972_(pose);
        };
    }
    /** Eye height: 1.62 standing, 1.27 crouching, 0.4 swimming or gliding. */
    @Override
    protected float eyeHeightFor(Pose pose, EntityDimensions dims) {
        return switch (pose) {
            case SWIMMING, FALL_FLYING, SPIN_ATTACK -> 0.4F;
            case CROUCHING -> 1.27F;
            default -> 1.62F;
        };
    }
    /** setYRot: a player's head turns with its look (its client sends both) */
    @Override
    public void m_146922_(float yRot) {
        super.m_146922_(yRot);
        m_5616_(m_146908_());
        this.f_20883_ = m_146908_();
    }

    // --- equipment -----------------------------------------------------------------------------------------------------

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }
    @Override public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    /**
     * getProjectile(weapon), as vanilla: a held stack the weapon takes (off hand, then main hand), else the first inventory
     * slot (0-40) the weapon takes, else in creative a plain arrow, else EMPTY.
     */
    @Override
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof ProjectileWeaponItem projectileWeapon)) return ItemStack.f_41583_;
        ItemStack held = ProjectileWeaponItem.m_43010_(this, projectileWeapon.m_6442_());
        if (!held.m_41619_()) return held;
        Predicate<ItemStack> predicate = projectileWeapon.m_6437_();
        for (int i = 0; i < inventory.m_6643_(); ++i) {
            ItemStack s = inventory.m_8020_(i);
            if (predicate.test(s)) return s;
        }
        return abilities.f_35937_ ? new ItemStack(Items.f_42412_) : ItemStack.f_41583_;
    }

    // --- damage and death ------------------------------------------------------------------------------------------

    /** hurt: Forge's player attack event, then abilities.invulnerable, then the living pipeline (no damage of 0) */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source)) return false;
        if (abilities.invulnerable && !source.m_269533_(BYPASSES_INVULNERABILITY)) return false;
        if (m_21224_()) return false;
        return amount == 0.0F ? false : super.m_6469_(source, amount);
    }

    /** A dead player stays in the level until it respawns. */
    @Override protected boolean removeWhenDead() { return false; }
    /** dropEquipment: the whole inventory drops */
    @Override
    protected void dropEquipment() {
        super.dropEquipment();
        inventory.m_36071_();
    }
    @Override public boolean m_142066_() { return !abilities.invulnerable && super.m_142066_(); }

    /** drop(stack, includeThrowerName): thrown forward from the eyes, pickup delay 40, added to the level */
    @Nullable public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) { return drop(stack, false, includeThrowerName); }
    /** drop(stack, dropAround, includeThrowerName): scattered around or thrown along the look; collected while drops are captured */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3F, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) item.m_32052_(m_20148_());
        if (dropAround) {
            float f = f_19796_.m_188501_() * 0.5F;
            float f1 = f_19796_.m_188501_() * ((float) Math.PI * 2F);
            item.m_20334_(-Mth.m_14031_(f1) * f, 0.2F, Mth.m_14089_(f1) * f);
        } else {
            float rad = (float) Math.PI / 180F;
            float f8 = Mth.m_14031_(m_146909_() * rad);
            float f2 = Mth.m_14089_(m_146909_() * rad);
            float f3 = Mth.m_14031_(m_146908_() * rad);
            float f4 = Mth.m_14089_(m_146908_() * rad);
            float f5 = f_19796_.m_188501_() * ((float) Math.PI * 2F);
            float f6 = 0.02F * f_19796_.m_188501_();
            item.m_20334_((double) (-f3 * f2 * 0.3F) + Math.cos(f5) * (double) f6,
                    -f8 * 0.3F + 0.1F + (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.1F,
                    (double) (f4 * f2 * 0.3F) + Math.sin(f5) * (double) f6);
        }
        if (captureDrops() != null) captureDrops().add(item);
        else m_9236_().m_7967_(item);
        return item;
    }

    // --- ticking ---------------------------------------------------------------------------------------------------

    /** tick: the living tick, then item cooldowns count on */
    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }
    /** aiStep: inventory items tick, then entities touching the player (items, arrows) get playerTouch */
    @Override
    protected void aiStep() {
        super.aiStep();
        inventory.m_36068_();
        if (m_21223_() > 0.0F && !m_5833_()) {
            AABB box = m_20191_().m_82377_(1.0D, 0.5D, 1.0D);
            for (Entity e : m_9236_().m_45933_(this, box)) if (!e.m_213877_()) e.m_6123_(this);
        }
    }
    /** A player is moved by its client, so the server does not run its travel. */
    @Override public boolean isEffectiveAi() { return false; }

    // --- messages, stats, menus ------------------------------------------------------------------------------------

    /** displayClientMessage (chat or action bar) */
    public void m_5661_(Component message, boolean actionBar) { clientMessages.add(message); }
    /** Host: the messages shown to this player, oldest first. */
    public List<Component> clientMessages() { return clientMessages; }
    /** Host: the last message shown to this player by displayClientMessage, or null. */
    @Nullable public Component lastClientMessage() { return clientMessages.isEmpty() ? null : clientMessages.get(clientMessages.size() - 1); }
    /** awardStat: statistics are not kept */
    public void m_36246_(Stat<?> stat) {}
    /** closeContainer */
    public void m_6915_() { f_36096_ = null; }
    /** openMenu: a plain player has no screen to open (ServerPlayer opens menus) */
    public OptionalInt m_5893_(@Nullable MenuProvider provider) { return OptionalInt.empty(); }
}

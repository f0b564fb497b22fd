package com.pridalio.toastbows.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * A projectile fired by the Magic Quiver. It flies like a normal arrow, but
 * when it hits a living entity it deals damage as if a linked weapon with extra
 * damage had struck.
 *
 * The ammo stack (and thus its enchantments) does NOT matter — only the linked
 * weapon's damage and enchantments count.
 *
 * Damage formula: 5 + storedWeaponDamage + the weapon's enchantment damage bonus.
 *   If no weapon is stored, the hit deals no damage.
 */
public class MagicQuiverArrow extends Arrow {

    /** Synced weapon NBT so the client can decode the weapon stack. */
    private static final EntityDataAccessor<CompoundTag> DATA_WEAPON =
            SynchedEntityData.m_135353_(MagicQuiverArrow.class, EntityDataSerializers.f_135042_);

    /** Extra damage from the virtual weapon. 0 = no weapon linked. */
    private float storedWeaponDamage = 0f;
    /** Server-side cache of the weapon stack (lazy-decoded from DATA_WEAPON on client and after loading). */
    private ItemStack cachedWeapon = ItemStack.f_41583_;

    public MagicQuiverArrow(EntityType<? extends Arrow> type, Level level) {
        super(type, level);
    }

    /** Creates an arrow at the shooter's eyes carrying a copy of the weapon stack. */
    public MagicQuiverArrow(Level level, LivingEntity shooter, ItemStack weaponStack, float weaponDamage) {
        super(ModEntities.MAGIC_QUIVER_ARROW.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        this.m_5602_(shooter);
        this.m_19915_(shooter.m_146908_(), shooter.m_146909_());
        this.storedWeaponDamage = weaponDamage;
        // The arrow keeps its own copy, so later edits to the shooter's stack do not change its
        // damage or enchantments.
        this.cachedWeapon = weaponStack.m_41777_();
        CompoundTag tag = weaponStack.m_41739_(new CompoundTag());
        // The synced NBT lets clients rebuild the stack through getWeaponStack.
        this.f_19804_.m_135381_(DATA_WEAPON, tag);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_WEAPON, new CompoundTag());
    }

    /** Returns the weapon stack, decoding from the synced entity data on the client. */
    public ItemStack getWeaponStack() {
        // Decodes only while the cache is empty. An empty tag leaves it empty, so a weaponless
        // arrow retries on every call.
        if (cachedWeapon.m_41619_()) {
            CompoundTag tag = this.f_19804_.m_135370_(DATA_WEAPON);
            if (!tag.m_128456_()) cachedWeapon = ItemStack.m_41712_(tag);
        }
        return cachedWeapon;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // The parent's hit handling is never called, so no normal arrow damage applies. The arrow
        // is removed on both sides even when it deals nothing.
        if (!this.m_9236_().f_46443_ && result.m_82443_() instanceof LivingEntity target) {
            ItemStack weapon = getWeaponStack();
            if (!weapon.m_41619_()) {
                // Base damage of 5 + weapon's stored damage + the weapon's enchantment damage bonus.
                float totalDamage = 5.0f + storedWeaponDamage;
                totalDamage += EnchantmentHelper.m_44833_(weapon, target.m_6336_());

                LivingEntity shooter = (this.m_19749_() instanceof LivingEntity l) ? l : null;
                target.m_6469_(this.m_269291_().m_269299_(this, shooter), totalDamage);

                int fireAsp = EnchantmentHelper.m_44843_(Enchantments.f_44981_, weapon);
                // Burn time is the level times 4, so level 2 gives 8.
                if (fireAsp > 0) target.m_20254_(fireAsp * 4);
                int knockback = EnchantmentHelper.m_44843_(Enchantments.f_44980_, weapon);
                // Only player shooters add knockback, at half the enchantment level: level 2 gives
                // 1.0.
                if (knockback > 0 && shooter instanceof Player p)
                    target.m_147240_(knockback * 0.5f, p.m_20185_() - target.m_20185_(), p.m_20189_() - target.m_20189_());
                if (shooter != null) {
                    EnchantmentHelper.m_44823_(target, shooter);
                    EnchantmentHelper.m_44896_(shooter, target);
                }
            }
        }
        this.m_146870_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as 0, which leaves only the base 5 while a weapon is present.
        this.storedWeaponDamage = tag.m_128457_("WeaponDamage");
        this.f_19804_.m_135381_(DATA_WEAPON, tag.m_128469_("Weapon"));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("WeaponDamage", this.storedWeaponDamage);
        tag.m_128365_("Weapon", this.f_19804_.m_135370_(DATA_WEAPON));
    }
}

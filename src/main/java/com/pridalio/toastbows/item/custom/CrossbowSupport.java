package com.pridalio.toastbows.item.custom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

/**
 * Vanilla-like crossbow helpers: charge time with Quick Charge, the charged-projectiles NBT list,
 * bow enchantments (Power, Punch, Flame) on arrows, and ammo loading with Multishot.
 */
public final class CrossbowSupport {
    /** base damage of a vanilla arrow */
    public static final double VANILLA_ARROW_DAMAGE = 2.0D;

    private CrossbowSupport() {}

    /** 25-tick base charge, shortened by Quick Charge, then scaled by the multiplier (at least 1 tick) */
    public static int chargeDuration(ItemStack stack, double quickness) {
        int quickChargeLevel = EnchantmentHelper.m_44843_(Enchantments.f_44960_, stack);
        // Quick Charge 1 gives 20, 2 gives 15, 3 gives 10. Level 5 or higher would reach 0 and is
        // held at 1.
        int base = quickChargeLevel == 0 ? 25 : Math.max(1, 25 - 5 * quickChargeLevel);
        // The multiplied value is truncated: base 25 with quickness 0.5 gives 12. Quickness 0
        // still yields 1.
        return Math.max(1, (int) (base * quickness));
    }

    /** entry count of the charged-projectiles NBT list, at least 1 */
    public static int countChargedProjectiles(ItemStack crossbowStack) {
        CompoundTag tag = crossbowStack.m_41783_();
        // Type 9 checks for a list tag. A missing list counts as one projectile.
        if (tag == null || !tag.m_128425_("ChargedProjectiles", 9)) return 1;
        int count = tag.m_128437_("ChargedProjectiles", 10).size();
        // An empty list also counts as one.
        return count > 0 ? count : 1;
    }

    /**
     * Power (adds 0.5·(level+1) to the base damage, scaled by the given multiplier), Punch (knockback
     * level), Flame (sets the arrow on fire). Each is only applied when its level is > 0.
     */
    public static void applyBowEnchantments(AbstractArrow arrow, ItemStack weapon, double powerMultiplier) {
        int power = EnchantmentHelper.m_44843_(Enchantments.f_44988_, weapon);
        if (power > 0)
            arrow.m_36781_(arrow.m_36789_() + (power * 0.5D + 0.5D) * powerMultiplier);
        int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, weapon);
        if (punch > 0) arrow.m_36735_(punch);
        if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, weapon) > 0)
            arrow.m_20254_(100);
    }

    /**
     * Loads ammunition into the charged-projectiles list: 3 times with Multishot, only the first
     * projectile consumes ammo, the others are copies. In creative mode a plain arrow is used when no
     * ammo is found.
     */
    public static boolean tryLoadProjectiles(LivingEntity shooter, ItemStack crossbowStack) {
        int multishot = EnchantmentHelper.m_44843_(Enchantments.f_44959_, crossbowStack);
        // Any Multishot level gives exactly 3 projectiles.
        int count = multishot == 0 ? 1 : 3;
        boolean creative = shooter instanceof Player p && p.m_150110_().f_35937_;
        ItemStack ammo = shooter.m_6298_(crossbowStack);
        // The copy is taken before the first load shrinks the ammo, so the extra projectiles still
        // get a full stack to copy from.
        ItemStack ammoCopy = ammo.m_41777_();

        for (int i = 0; i < count; i++) {
            // Extra projectiles come from a fresh copy each time and never touch the real ammo.
            if (i > 0) ammo = ammoCopy.m_41777_();
            if (ammo.m_41619_() && creative) {
                ammo = new ItemStack(Items.f_42412_);
                // The copy is replaced too, so Multishot extras in creative are also plain arrows.
                ammoCopy = ammo.m_41777_();
            }
            // Stops at the first empty ammo; entries already added to the crossbow stay in its
            // list.
            if (!loadProjectile(shooter, crossbowStack, ammo, i > 0, creative)) return false;
        }
        return true;
    }

    /** Adds one projectile to the list; the ammo shrinks by 1 unless creative or an additional Multishot projectile. */
    private static boolean loadProjectile(LivingEntity shooter, ItemStack crossbowStack, ItemStack ammo, boolean hasAdditional, boolean creative) {
        if (ammo.m_41619_()) return false;

        boolean creativeArrow = creative && ammo.m_41720_() instanceof ArrowItem;
        ItemStack toLoad;
        // Only the first projectile of a non-creative shooter consumes ammo.
        if (!creativeArrow && !creative && !hasAdditional) {
            toLoad = ammo.m_41620_(1);
            // Once the split empties the ammo stack, it is removed from the player's inventory.
            if (ammo.m_41619_() && shooter instanceof Player player)
                player.m_150109_().m_36057_(ammo);
        } else
            toLoad = ammo.m_41777_();

        addChargedProjectile(crossbowStack, toLoad);
        return true;
    }

    private static void addChargedProjectile(ItemStack crossbowStack, ItemStack ammo) {
        CompoundTag tag = crossbowStack.m_41784_();
        // New entries are appended to an existing list, so loading twice without firing adds more
        // entries.
        ListTag list = tag.m_128425_("ChargedProjectiles", 9) ? tag.m_128437_("ChargedProjectiles", 10) : new ListTag();
        CompoundTag stackTag = new CompoundTag();
        ammo.m_41739_(stackTag);
        list.add(stackTag);
        tag.m_128365_("ChargedProjectiles", list);
    }

}

/*
 * Defines a rare, single-level enchantment that applies to any bow or crossbow held in either
 * hand; its two level-based hooks return fixed values, so the level argument never matters.
 */
package com.pridalio.toastbows.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class AutoFireEnchantment extends Enchantment {

    /**
     * Matches by instanceof, so subclasses of BowItem and CrossbowItem from any mod qualify as
     * well.
     */
    public static final EnchantmentCategory BOW_AND_CROSSBOW = EnchantmentCategory.create(
            "bow_and_crossbow",
            item -> item instanceof BowItem || item instanceof CrossbowItem
    );

    public AutoFireEnchantment() {
        super(Rarity.RARE, BOW_AND_CROSSBOW, new EquipmentSlot[] {
                EquipmentSlot.MAINHAND,
                EquipmentSlot.OFFHAND
        });
    }

    @Override
    public int m_6586_() {
        return 1; // max level
    }

    @Override
    public int m_6183_(int level) {
        return 15;
    }

    @Override
    public int m_6175_(int level) {
        return 50;
    }
}

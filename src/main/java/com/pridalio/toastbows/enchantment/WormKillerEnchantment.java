/*
 * Defines a very rare, single-level enchantment limited to the Naga bow, held in either hand, with
 * fixed values from its level hooks. m_6592_ returns false, which the inline comment ties to the
 * enchanting table, and the enchantment is registered only when Twilight Forest is loaded.
 */
package com.pridalio.toastbows.enchantment;

import com.pridalio.toastbows.item.custom.NagaBowItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class WormKillerEnchantment extends Enchantment {

    public static final EnchantmentCategory NAGA_BOW = EnchantmentCategory.create(
            "naga_bow",
            item -> item instanceof NagaBowItem
    );

    public WormKillerEnchantment() {
        super(Rarity.VERY_RARE, NAGA_BOW, new EquipmentSlot[] {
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
        return 30;
    }

    @Override
    public int m_6175_(int level) {
        return 60;
    }

    @Override
    public boolean m_6592_() {
        return false; // cant apply in enchanting table
    }
}

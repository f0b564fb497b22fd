/*
 * Arrow item that creates a BindArrow entity carrying its own stack when fired, in place of the
 * tipped arrow it inherits from, and shows a fixed name and one tooltip line.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.entity.BindArrow;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class BindArrowItem extends TippedArrowItem {

    public BindArrowItem(Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        BindArrow arrow = new BindArrow(level, shooter);
        // The fired stack is handed to the new entity through m_36878_, the same call the bows use
        // to pass arrow data.
        arrow.m_36878_(stack);
        return arrow;
    }

    // Always return the same name so the arrow doesn't pick up potion variants.
    @Override
    public String m_5671_(ItemStack stack) {
        return "item.toasts_bows.bindarrow";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag advanced) {
        // One fixed tooltip line, whatever data the stack holds.
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.bindarrow"));
    }
}

/*
 * An arrow item that builds a DiamondArrow from the shooter, passes the fired stack to it, and
 * shows a fixed tooltip. Its description id is fixed, so every stack has the same name whatever
 * data it carries.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.entity.DiamondArrow;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DiamondArrowItem extends TippedArrowItem {
    public DiamondArrowItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public AbstractArrow m_6394_(Level pLevel, ItemStack pStack, LivingEntity pShooter) {
        DiamondArrow arrow = new DiamondArrow(pLevel, pShooter);
        // The stack is passed to the arrow, the same step the bows use for non-plain arrow items.
        arrow.m_36878_(pStack);
        return arrow;
    }

    @Override
    public String m_5671_(ItemStack pStack) {
        // Returns one key for every stack and ignores any data on it.
        return "item.toasts_bows.diamond_arrow";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> components, TooltipFlag tooltipFlag) {
        components.add(Component.m_237115_("tooltip.toasts_bows.diamondarrow"));
    }
}

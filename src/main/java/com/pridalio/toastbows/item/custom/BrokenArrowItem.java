/*
 * Arrow item whose shot entity is a BrokenArrow built for the archer and handed the ammo stack
 * through m_36878_. Every stack gets the same name key and a fixed tooltip line. Bows here that
 * route ArrowItem ammo through tryCreateRespectedArrow reach m_6394_ on this class.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.entity.BrokenArrow;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class BrokenArrowItem extends TippedArrowItem {
    public BrokenArrowItem(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public AbstractArrow m_6394_(Level pLevel, ItemStack pStack, LivingEntity pArcher) {
        BrokenArrow arrow = new BrokenArrow(pLevel, pArcher);
        // Passes the whole ammo stack so the entity can take what the stack carries.
        arrow.m_36878_(pStack);
        return arrow;
    }
    @Override
    public String m_5671_(ItemStack pStack) {
        // Same translation key regardless of the stack's potion contents
        return "item.toasts_bows.brokenarrow";
    }
    @Override
    public void m_7373_(ItemStack pStack, Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("tooltip.toasts_bows.brokenarrow"));
    }
}

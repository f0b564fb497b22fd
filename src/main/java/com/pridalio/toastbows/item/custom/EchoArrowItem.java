/*
 * EchoArrowItem is a TippedArrowItem whose m_6394_ builds an EchoArrow for the shooter, and it
 * returns a fixed item key and a single tooltip line whatever the stack holds.
 */
package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.entity.EchoArrow;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TippedArrowItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class EchoArrowItem extends TippedArrowItem {
    public EchoArrowItem(Item.Properties props) { super(props); }

    @Override
    public AbstractArrow m_6394_(Level level, ItemStack ammo, LivingEntity shooter) {
        // The arrow is created from the level and shooter, then receives the ammo stack through
        // m_36878_ before it is returned.
        EchoArrow arrow = new EchoArrow(level, shooter);
        arrow.m_36878_(ammo);
        return arrow;
    }

    @Override
    public String m_5671_(ItemStack stack) {
        // Every stack gets this same key, so contents stored on the stack never change the name.
        return "item.toasts_bows.echo_arrow";
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.echoarrow"));
    }
}

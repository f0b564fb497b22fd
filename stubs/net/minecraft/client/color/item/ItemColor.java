// Stand-in for net.minecraft.client.color.item.ItemColor: the tint function of an item's layers.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ItemColor {
    /** getColor(stack, tintIndex) */
    int m_92671_(ItemStack stack, int tintIndex);
}

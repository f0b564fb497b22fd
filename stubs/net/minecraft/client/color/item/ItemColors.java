// Stand-in for net.minecraft.client.color.item.ItemColors: the registered tint function per item; -1 (no tint) otherwise.
package net.minecraft.client.color.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class ItemColors {
    private final Map<Item, ItemColor> itemColors = new HashMap<>();

    /** register(color, items) */
    public void register(ItemColor color, ItemLike... items) {
        for (ItemLike item : items) itemColors.put(item.m_5456_(), color);
    }

    /** getColor(stack, tintIndex): the item's tint function, or -1 when none is registered. */
    public int getColor(ItemStack stack, int tintIndex) {
        ItemColor color = itemColors.get(stack.m_41720_());
        return color == null ? -1 : color.m_92671_(stack, tintIndex);
    }
}

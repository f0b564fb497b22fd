// Stand-in for net.minecraft.world.level.ItemLike: something that stands for an item (an Item stands for itself).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    /** asItem */
    Item m_5456_();
}

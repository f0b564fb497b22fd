// Stand-in for net.minecraft.world.inventory.CraftingContainer: a crafting grid (width × height item slots).
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface CraftingContainer extends Container {
    /** getWidth / getHeight */
    int m_39347_();
    int m_39346_();
    /** getItems */
    List<ItemStack> m_280657_();
}

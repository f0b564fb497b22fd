// Stand-in for net.minecraft.world.inventory.TransientCraftingContainer: a crafting grid held in memory (the menu, if any, is not told of changes).
package net.minecraft.world.inventory;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps width × height stacks in a list; the menu argument is ignored, so unlike vanilla, setting
 * a slot never calls the menu's slotsChanged.
 */
public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final int width;
    private final int height;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.items = NonNullList.m_122780_(width * height, ItemStack.f_41583_);
        this.width = width;
        this.height = height;
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public int m_39347_() { return width; }
    @Override public int m_39346_() { return height; }
    @Override public List<ItemStack> m_280657_() { return List.copyOf(items); }
}

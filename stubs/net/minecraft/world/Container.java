// Stand-in for net.minecraft.world.Container: numbered item slots (the remove/clear helpers default to getItem/setItem).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();
    /** getItem(slot) */
    ItemStack m_8020_(int slot);
    /** setItem(slot, stack) */
    void m_6836_(int slot, ItemStack stack);
    /** setChanged */
    void m_6596_();
    /** stillValid(player) */
    boolean m_6542_(Player player);

    /** isEmpty */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); ++i) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }
    /** removeItem(slot, amount): splits up to amount off the slot */
    default ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = slot >= 0 && slot < m_6643_() ? m_8020_(slot) : ItemStack.f_41583_;
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        m_6596_();
        return taken;
    }
    /** removeItemNoUpdate(slot): takes the whole slot */
    default ItemStack m_8016_(int slot) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        m_6836_(slot, ItemStack.f_41583_);
        return stack;
    }
    /** getMaxStackSize */
    default int m_6893_() { return 64; }
    /** canPlaceItem(slot, stack) */
    default boolean m_7013_(int slot, ItemStack stack) { return true; }
    /** clearContent */
    default void m_6211_() { for (int i = 0; i < m_6643_(); ++i) m_6836_(i, ItemStack.f_41583_); }
}

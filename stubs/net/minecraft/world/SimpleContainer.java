// Stand-in for net.minecraft.world.SimpleContainer: a fixed number of item slots; m_6596_ (setChanged) is the hook subclasses override.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Vanilla's listener list (addListener) and helpers such as addItem and canAddItem are absent
 * here. Only an override of m_6596_ can see slot changes.
 */
public class SimpleContainer implements Container {
    private final int size;
    /** items */
    public final NonNullList<ItemStack> f_19147_;

    public SimpleContainer(int size) {
        this.size = size;
        this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return size; }
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_; }
    /** setItem: stores the stack (cut to the container's max stack size) and calls setChanged */
    @Override public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }
    @Override public ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = slot >= 0 && slot < f_19147_.size() && !f_19147_.get(slot).m_41619_() && amount > 0
                ? f_19147_.get(slot).m_41620_(amount) : ItemStack.f_41583_;
        if (!stack.m_41619_()) m_6596_();
        return stack;
    }
    @Override public ItemStack m_8016_(int slot) {
        ItemStack stack = f_19147_.get(slot);
        if (stack.m_41619_()) return ItemStack.f_41583_;
        f_19147_.set(slot, ItemStack.f_41583_);
        return stack;
    }
    @Override public boolean m_7983_() {
        for (ItemStack s : f_19147_) if (!s.m_41619_()) return false;
        return true;
    }
    /** setChanged: nothing here (vanilla tells its listeners) */
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() {
        f_19147_.clear();
        m_6596_();
    }
    @Override public String toString() { return f_19147_.toString(); }
}

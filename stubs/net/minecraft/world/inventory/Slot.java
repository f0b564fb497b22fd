// Stand-in for net.minecraft.world.inventory.Slot: one menu slot showing a container's slot (container + index), as vanilla.
package net.minecraft.world.inventory;

import java.util.Optional;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** container */
    public final Container f_40218_;
    /** index: the slot's place in its menu */
    public int f_40219_;
    /** x, y on screen */
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** getContainerSlot */
    public int m_150661_() { return slot; }
    /** getItem */
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }
    /** hasItem */
    public boolean m_6657_() { return !m_7993_().m_41619_(); }
    /** set(stack) */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }
    /** setByPlayer(stack) */
    public void m_269060_(ItemStack stack) { m_5852_(stack); }
    /** setChanged */
    public void m_6654_() { f_40218_.m_6596_(); }
    /** mayPlace(stack) / mayPickup(player) */
    public boolean m_5857_(ItemStack stack) { return true; }
    public boolean m_8010_(Player player) { return true; }
    /** onTake(player, stack) */
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }
    /** getMaxStackSize() / getMaxStackSize(stack) */
    public int m_6641_() { return f_40218_.m_6893_(); }
    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }
    /** remove(amount) */
    public ItemStack m_6201_(int amount) { return f_40218_.m_7407_(slot, amount); }

    /** tryRemove(count, limit, player): takes up to min(count, limit) when the player may pick up */
    public Optional<ItemStack> m_150641_(int count, int limit, Player player) {
        if (!m_8010_(player)) return Optional.empty();
        count = Math.min(count, limit);
        ItemStack taken = m_6201_(count);
        if (taken.m_41619_()) return Optional.empty();
        if (m_7993_().m_41619_()) m_269060_(ItemStack.f_41583_);
        return Optional.of(taken);
    }
    /** safeInsert(stack, count): puts up to count of the stack in, returns what is left */
    public ItemStack m_150656_(ItemStack stack, int count) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int n = Math.min(Math.min(count, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (here.m_41619_()) m_269060_(stack.m_41620_(n));
        else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(n);
            here.m_41769_(n);
            m_269060_(here);
        }
        return stack;
    }
}

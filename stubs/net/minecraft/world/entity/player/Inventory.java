// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 hotbar), 4 armor slots (36-39) and offhand (40); adding merges into stacks then fills empty slots, as vanilla.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    private static final int SELECTION_SIZE = 9;
    /** items: the 36 main slots */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor: feet, legs, chest, head */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected: the hotbar slot in the main hand */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) { this.f_35978_ = player; }

    /** getSelected: the main-hand stack */
    public ItemStack m_36056_() { return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    /** isHotbarSlot */
    public static boolean m_36045_(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }
    /** The first empty main slot, or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < f_35974_.size(); ++i) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack dest, ItemStack stack) {
        return !dest.m_41619_() && ItemStack.m_150942_(dest, stack) && dest.m_41753_() && dest.m_41613_() < dest.m_41741_()
                && dest.m_41613_() < m_6893_();
    }
    /** The slot a stack can merge into: the selected slot, the offhand, then the main slots in order */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) return f_35977_;
        if (hasRemainingSpaceForItem(m_8020_(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < f_35974_.size(); ++i) if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) return i;
        return -1;
    }

    /** add(stack): as much as fits goes in (the stack shrinks by that); true when some went in. In creative all of it counts as taken. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }
    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) slot = getFreeSlot();
        return slot == -1 ? stack.m_41613_() : addResource(slot, stack);
    }
    private int addResource(int slot, ItemStack stack) {
        int count = stack.m_41613_();
        ItemStack dest = m_8020_(slot);
        if (dest.m_41619_()) {
            dest = stack.m_41777_();
            dest.m_41764_(0);
            m_6836_(slot, dest);
        }
        int moved = count;
        if (count > dest.m_41741_() - dest.m_41613_()) moved = dest.m_41741_() - dest.m_41613_();
        if (moved > m_6893_() - dest.m_41613_()) moved = m_6893_() - dest.m_41613_();
        if (moved == 0) return count;
        dest.m_41764_(dest.m_41613_() + moved);
        dest.m_41754_(5);
        return count - moved;
    }
    /** placeItemBackInInventory: add, and drop what does not fit */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    /** removeItem(stack): clears the slot holding exactly this stack */
    public void m_36057_(ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); ++i) {
                if (list.get(i) == stack) {
                    list.set(i, ItemStack.f_41583_);
                    return;
                }
            }
        }
    }

    /** tick: each stack's inventoryTick (slot index within its compartment, selected for the main hand) */
    public void m_36068_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); ++i) {
                ItemStack s = list.get(i);
                if (!s.m_41619_()) s.m_41666_(f_35978_.m_9236_(), f_35978_, i, f_35977_ == i);
            }
        }
    }
    /** dropAll: every stack dropped around the player */
    public void m_36071_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (int i = 0; i < list.size(); ++i) {
                ItemStack s = list.get(i);
                if (!s.m_41619_()) {
                    f_35978_.drop(s, true, false);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    // --- Container ---
    /** getContainerSize: 41 */
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    /** getItem: 0-35 main, 36-39 armor, 40 offhand */
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }
    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }
    /** removeItem(slot, count): splits off up to count */
    public ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        return s.m_41619_() ? ItemStack.f_41583_ : s.m_41620_(count);
    }
    /** setChanged: vanilla counts changes for client sync; nothing here reads the count */
    public void m_6596_() {}
    /** stillValid */
    public boolean m_6542_(Player player) { return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0D; }
}

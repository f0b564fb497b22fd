// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: a menu's slots, the carried stack, vanilla's moveItemStackTo, and clicked() for PICKUP / QUICK_MOVE clicks (with the items' stacked-on overrides).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps a menu's slots, the cursor stack and a copy of each slot's last broadcast stack. Clicks
 * move stacks between a slot and the cursor through the Slot methods, and a quick move calls the
 * subclass's quickMoveStack again while the slot still holds the same item.
 */
public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    /** containerId */
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private final NonNullList<ItemStack> lastSlots = NonNullList.m_122779_();
    private final List<Integer> lastBroadcast = new ArrayList<>();

    /**
     * The MenuType argument is ignored here, unlike vanilla, which stores it for getType.
     */
    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.f_38840_ = containerId;
    }

    /** addSlot: the slot gets the next index */
    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }
    /** broadcastChanges: the slots whose stacks differ from the last broadcast are (in vanilla) sent to the client */
    public void m_38946_() {
        // Only slot stacks are compared here, while vanilla's broadcastChanges also syncs the
        // carried stack and data slots.
        lastBroadcast.clear();
        for (int i = 0; i < f_38839_.size(); ++i) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), now)) {
                lastSlots.set(i, now.m_41777_());
                lastBroadcast.add(i);
            }
        }
    }
    /** host: the slot indices the last broadcastChanges sent */
    public List<Integer> lastBroadcast() { return List.copyOf(lastBroadcast); }
    /** getCarried / setCarried: the stack on the cursor */
    public ItemStack m_142621_() { return carried; }
    public void m_142503_(ItemStack stack) { this.carried = stack; }

    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed(player): the carried stack goes back into the player's inventory (or is dropped) */
    public void m_6877_(Player player) {
        // Vanilla does this only for a server player and drops the stack when that player is dead
        // or disconnected. This stub always puts it back into the inventory, for any player.
        if (!carried.m_41619_()) {
            player.m_150109_().m_150079_(carried);
            carried = ItemStack.f_41583_;
        }
    }

    /**
     * moveItemStackTo(stack, start, end, reverse): vanilla's shift-click merge — first into matching partial stacks,
     * then into the first empty slot that accepts it; true when anything moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.m_41753_()) {
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack here = slot.m_7993_();
                if (!here.m_41619_() && ItemStack.m_150942_(stack, here)) {
                    int total = here.m_41613_() + stack.m_41613_();
                    int max = Math.min(slot.m_6641_(), stack.m_41741_());
                    if (total <= max) {
                        stack.m_41764_(0);
                        here.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (here.m_41613_() < max) {
                        stack.m_41774_(max - here.m_41613_());
                        here.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_269060_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_6641_())));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }

    /**
     * clicked(slotId, button, clickType, player): PICKUP (button 0 primary, 1 secondary) and QUICK_MOVE as vanilla;
     * slot -999 drops the carried stack. Other click types are not modelled.
     */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType != ClickType.PICKUP && clickType != ClickType.QUICK_MOVE || button != 0 && button != 1) return;
        ClickAction action = button == 0 ? ClickAction.PRIMARY : ClickAction.SECONDARY;
        if (slotId == -999) {
            if (!carried.m_41619_()) {
                if (action == ClickAction.PRIMARY) {
                    player.m_36176_(carried, true);
                    carried = ItemStack.f_41583_;
                } else {
                    player.m_36176_(carried.m_41620_(1), true);
                }
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            if (!slot.m_8010_(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && ItemStack.m_41656_(slot.m_7993_(), moved)) moved = m_7648_(player, slotId);
            return;
        }
        ItemStack clicked = slot.m_7993_();
        ItemStack held = carried;
        if (!itemClickOverride(player, action, slot, clicked, held)) {
            if (clicked.m_41619_()) {
                if (!held.m_41619_()) carried = slot.m_150656_(held, action == ClickAction.PRIMARY ? held.m_41613_() : 1);
            } else if (slot.m_8010_(player)) {
                if (held.m_41619_()) {
                    int n = action == ClickAction.PRIMARY ? clicked.m_41613_() : (clicked.m_41613_() + 1) / 2;
                    Optional<ItemStack> taken = slot.m_150641_(n, Integer.MAX_VALUE, player);
                    taken.ifPresent(s -> {
                        carried = s;
                        slot.m_142406_(player, s);
                    });
                } else if (slot.m_5857_(held)) {
                    if (ItemStack.m_150942_(clicked, held)) {
                        carried = slot.m_150656_(held, action == ClickAction.PRIMARY ? held.m_41613_() : 1);
                    } else if (held.m_41613_() <= slot.m_5866_(held)) {
                        carried = clicked;
                        slot.m_269060_(held);
                    }
                } else if (ItemStack.m_150942_(clicked, held)) {
                    Optional<ItemStack> taken = slot.m_150641_(clicked.m_41613_(), held.m_41741_() - held.m_41613_(), player);
                    taken.ifPresent(s -> {
                        held.m_41769_(s.m_41613_());
                        slot.m_142406_(player, s);
                    });
                }
            }
        }
        slot.m_6654_();
    }

    /** the carried stack's overrideStackedOnOther, then the clicked stack's overrideOtherStackedOnMe */
    private boolean itemClickOverride(Player player, ClickAction action, Slot slot, ItemStack clicked, ItemStack held) {
        if (!held.m_41619_() && held.m_41720_().m_142207_(held, slot, action, player)) return true;
        return !clicked.m_41619_() && clicked.m_41720_().m_142305_(clicked, held, slot, action, player, carriedSlotAccess());
    }

    private SlotAccess carriedSlotAccess() {
        return new SlotAccess() {
            @Override public ItemStack m_142196_() { return carried; }
            @Override public boolean m_142104_(ItemStack stack) {
                carried = stack;
                return true;
            }
        };
    }
}

package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.menu.ToastQuiverMenu;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * The Toast Quiver — holds arrows in {@link #SLOT_COUNT} slots stored in its
 * NBT, managed through a container screen (see
 * {@link com.pridalio.toastbows.menu.ToastQuiverMenu}), and hands them out one at
 * a time, cycling through its slots.
 */
public class ToastQuiverItem extends Item {

    /** Size of the internal arrow container. */
    public static final int SLOT_COUNT = 9;

    private static final String TAG_SLOTS = "Slots";
    private static final String TAG_NEXT = "NextSlot";

    public ToastQuiverItem(Properties properties) {
        super(properties);
    }

    // ---- storage: a fixed-size list of item stacks serialized in NBT ----

    /** The quiver's arrow slots as a tag list, padded to {@link #SLOT_COUNT} so
     *  indices are stable (a sparse list would shift slots). Created lazily. */
    public static ListTag getSlotsTag(ItemStack quiver) {
        CompoundTag tag = quiver.m_41784_();
        // 9 = list tag type, 10 = compound tag type
        if (!tag.m_128425_(TAG_SLOTS, 9)) {
            ListTag list = new ListTag();
            for (int i = 0; i < SLOT_COUNT; i++) {
                list.add(ItemStack.f_41583_.m_41739_(new CompoundTag()));
            }
            tag.m_128365_(TAG_SLOTS, list);
        }
        return tag.m_128437_(TAG_SLOTS, 10);
    }

    /** A COPY of the arrow stack in a slot (empty if vacant/invalid). */
    public static ItemStack getSlotItem(ItemStack quiver, int index) {
        ListTag list = getSlotsTag(quiver);
        // Out-of-range indices, including a stored list shorter than SLOT_COUNT, read as empty
        // instead of throwing.
        if (index < 0 || index >= list.size()) return ItemStack.f_41583_;
        return ItemStack.m_41712_(list.m_128728_(index));
    }

    /** Write an arrow stack (or empty) into a slot. */
    public static void setSlotItem(ItemStack quiver, int index, ItemStack stack) {
        ListTag list = getSlotsTag(quiver);
        // Out-of-range writes are ignored.
        if (index < 0 || index >= list.size()) return;
        list.set(index, stack.m_41739_(new CompoundTag()));
    }

    public static int getNextSlot(ItemStack quiver) {
        int next = quiver.m_41784_().m_128451_(TAG_NEXT);
        // Stored values outside 0 to SLOT_COUNT - 1 fall back to slot 0.
        return next >= 0 && next < SLOT_COUNT ? next : 0;
    }

    public static void setNextSlot(ItemStack quiver, int next) {
        // The double modulo keeps negative input in range: -1 becomes 8 and 9 becomes 0, so
        // callers may pass idx + 1 unwrapped.
        quiver.m_41784_().m_128405_(TAG_NEXT, ((next % SLOT_COUNT) + SLOT_COUNT) % SLOT_COUNT);
    }

    // ---- arrow logic ----

    /** Is this stack in the arrows item tag? */
    public static boolean isArrowItem(ItemStack stack) {
        return !stack.m_41619_() && stack.m_204117_(ItemTags.f_13161_);
    }

    /**
     * A Toast Quiver the player could fire from right now — one carrying at
     * least one arrow. Checks the main hand, then the off hand, then the
     * inventory; EMPTY if none is loaded.
     */
    public static ItemStack findLoadedToastQuiver(Player player) {
        ItemStack main = player.m_21205_();
        // The first loaded quiver found wins, even if a later one holds more arrows.
        if (main.m_41720_() instanceof ToastQuiverItem && hasAnyArrow(main)) return main;
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof ToastQuiverItem && hasAnyArrow(off)) return off;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof ToastQuiverItem && hasAnyArrow(stack)) return stack;
        }
        return ItemStack.f_41583_;
    }

    /**
     * Any Toast Quiver the player carries, loaded or not, searched in the same
     * order; EMPTY if none.
     */
    public static ItemStack findAnyToastQuiver(Player player) {
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof ToastQuiverItem) return main;
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof ToastQuiverItem) return off;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack.m_41720_() instanceof ToastQuiverItem) return stack;
        }
        return ItemStack.f_41583_;
    }

    /** Does the quiver still have any arrows at all? */
    public static boolean hasAnyArrow(ItemStack quiver) {
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (!getSlotItem(quiver, i).m_41619_()) return true;
        }
        return false;
    }

    /**
     * The arrow a round-robin draw from the cursor would take next — a COPY,
     * without consuming it.
     */
    public static ItemStack peekNextArrow(ItemStack quiver) {
        int start = getNextSlot(quiver);
        for (int i = 0; i < SLOT_COUNT; i++) {
            // The scan wraps: with the cursor at 7, the order is 7, 8, 0, and so on up to 6.
            int idx = (start + i) % SLOT_COUNT;
            ItemStack stack = getSlotItem(quiver, idx);
            if (!stack.m_41619_()) return stack;
        }
        return ItemStack.f_41583_;
    }

    /** The slot index peekNextArrow/consumeNextArrow would act on next, or -1
     *  if empty. */
    public static int getNextArrowSlot(ItemStack quiver) {
        int start = getNextSlot(quiver);
        // Must scan in the same order as consumeNextArrow so the index matches the arrow it takes.
        for (int i = 0; i < SLOT_COUNT; i++) {
            int idx = (start + i) % SLOT_COUNT;
            if (!getSlotItem(quiver, idx).m_41619_()) return idx;
        }
        return -1;
    }

    /**
     * Takes one arrow from the quiver and returns it.
     *
     * <p>Cycles through slots starting at the cursor so each successive shot
     * comes from the next slot and the quiver is consumed evenly rather than
     * draining one slot at a time.
     */
    public static ItemStack consumeNextArrow(ItemStack quiver) {
        int start = getNextSlot(quiver);
        for (int i = 0; i < SLOT_COUNT; i++) {
            int idx = (start + i) % SLOT_COUNT;
            ItemStack stack = getSlotItem(quiver, idx);
            if (stack.m_41619_()) continue;
            // The slot stack is a decoded copy, so the reduced count must be written back below or
            // the slot would keep the arrow. The caller gets one item carrying the slot's NBT.
            ItemStack copy = stack.m_41777_();
            copy.m_41764_(1);
            stack.m_41774_(1);
            if (stack.m_41619_()) setSlotItem(quiver, idx, ItemStack.f_41583_);
            else setSlotItem(quiver, idx, stack);
            setNextSlot(quiver, idx + 1); // resume after this slot next time
            return copy;
        }
        // All slots vacant: returns EMPTY and leaves the cursor where it was.
        return ItemStack.f_41583_;
    }

    // ---- container interaction ----

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack quiver = player.m_21120_(hand);
        // Only the server side opens the menu.
        if (!level.f_46443_) {
            player.m_5893_(new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return Component.m_237115_("container.toasts_bows.toastquiver");
                }

                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    // The menu gets only the player inventory, not the quiver stack.
                    return new ToastQuiverMenu(id, inv);
                }
            });
        }
        return InteractionResultHolder.m_19092_(quiver, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack,
                        Level level,
                        List<Component> tooltip,
                        TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.toasts_bows.toastquiver")
                .m_130940_(ChatFormatting.GRAY));
        int loaded = 0;
        for (int i = 0; i < SLOT_COUNT; i++) {
            // Counts occupied slots, not arrows, so nine slots of 64 arrows show as 9 of 9.
            if (!getSlotItem(stack, i).m_41619_()) loaded++;
        }
        tooltip.add(Component.m_237110_("item.toasts_bows.toastquiver.slots", loaded, SLOT_COUNT)
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}

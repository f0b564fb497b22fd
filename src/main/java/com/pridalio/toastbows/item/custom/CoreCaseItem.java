package com.pridalio.toastbows.item.custom;

import com.pridalio.toastbows.Config;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.core.CoreItem;
import com.pridalio.toastbows.item.core.WeaponsBoxCompat;
import com.pridalio.toastbows.menu.CoreCaseMenu;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/**
 * The Core Case: an item with its own 9x7 = 63-slot storage for cores, kept in the stack's NBT.
 * Stored cores can be switched on and off individually, enabled ones keep ticking for the carrier.
 * A player receives one case (plus an advancement) the first time they hold at least three cores.
 */
public class CoreCaseItem extends Item {
    /**
     * 9 columns by 7 rows gives 63 slots; every index check below is against this product.
     */
    public static final int COLUMNS = 9, ROWS = 7, SLOT_COUNT = COLUMNS * ROWS;
    private static final String TAG_SLOTS = "CoreCase";
    /** per-core on/off flag, enabled when absent */
    public static final String TAG_ENABLED = "CoreCaseEnabled";
    /** most cores ever counted on this player at once; it never goes down, so dropping cores later doesn't undo progress */
    private static final String TAG_BEST_COUNT = "CoreCaseBestCount";
    private static final String TAG_GRANTED = "CoreCaseGranted";
    private static final int ACQUIRE_THRESHOLD = 3;

    public CoreCaseItem(Properties properties) {
        super(properties);
    }

    // region storage, one ListTag of slots, an empty CompoundTag stands for ItemStack.EMPTY so indices are kept

    private static ListTag slots(ItemStack caseStack) {
        CompoundTag block = caseStack.m_41737_(TAG_SLOTS);
        // Type 10 asks for a list of compound entries. With no case block, the result is a fresh
        // empty list that nothing writes back.
        return block == null ? new ListTag() : block.m_128437_("Items", 10);
    }

    private static void writeSlots(ItemStack caseStack, ListTag list) {
        // The case block is created if absent, so the first write to a new case also creates its
        // NBT.
        CompoundTag block = caseStack.m_41698_(TAG_SLOTS);
        block.m_128365_("Items", list);
    }

    public static ItemStack getSlotItem(ItemStack caseStack, int index) {
        if (index < 0 || index >= SLOT_COUNT) return ItemStack.f_41583_;
        ListTag list = slots(caseStack);
        // Slots past the stored list's end were never written and read as empty. The list only
        // grows as far as the highest index ever set.
        if (index >= list.size()) return ItemStack.f_41583_;
        return ItemStack.m_41712_(list.m_128728_(index));
    }

    public static void setSlotItem(ItemStack caseStack, int index, ItemStack stack) {
        if (index < 0 || index >= SLOT_COUNT) return;
        // Edits go to a copy of the list, and writeSlots stores the whole list back.
        ListTag list = slots(caseStack).m_6426_();
        while (list.size() <= index) list.add(new CompoundTag());
        ItemStack toStore = stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_();
        if (!toStore.m_41619_()) {
            // A slot always holds exactly one core, whatever the incoming count.
            toStore.m_41764_(1);
            // both the stored copy and the original get the enabled flag if they have none yet
            markDefaultEnabled(toStore);
            // This writes to the caller's stack as well, so the original leaves here carrying a
            // flag too.
            markDefaultEnabled(stack);
        }
        CompoundTag entry = new CompoundTag(); // empty entry = ItemStack.EMPTY (no losing index)
        if (!toStore.m_41619_()) toStore.m_41739_(entry);
        list.set(index, entry);
        writeSlots(caseStack, list);
    }

    /** Sets TAG_ENABLED to true unless the stack already carries the flag. */
    private static void markDefaultEnabled(ItemStack stack) {
        if (!hasEnabledTag(stack)) {
            stack.m_41784_().m_128379_(TAG_ENABLED, true);
        }
    }

    private static boolean hasEnabledTag(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(TAG_ENABLED);
    }

    /** truthy-when-absent (no tag = enabled) */
    public static boolean isEnabled(ItemStack coreStack) {
        // A missing tag or missing key counts as enabled; only an explicit false disables.
        return !coreStack.m_41782_() || !coreStack.m_41783_().m_128441_(TAG_ENABLED)
            || coreStack.m_41783_().m_128471_(TAG_ENABLED);
    }

    public static void toggleEnabled(ItemStack coreStack) {
        // The first toggle on a core without the flag writes false, which turns it off.
        boolean now = !isEnabled(coreStack);
        coreStack.m_41784_().m_128379_(TAG_ENABLED, now);
    }

    // endregion

    // region capacity

    /** the configured core limit, clamped to 0..SLOT_COUNT */
    public static int capacity() {
        // A configured 100 becomes 63 and -5 becomes 0.
        return Math.max(0, Math.min(SLOT_COUNT, Config.CORE_CASE_MAX_CORES.get()));
    }

    /** Number of non-empty slots in the case window, enabled or disabled. */
    public static int countCores(Container container) {
        int count = 0;
        // This reads slots 0 to 62, so the container must have at least SLOT_COUNT slots. Each
        // slot counts as 1 regardless of stack size.
        for (int i = 0; i < SLOT_COUNT; i++)
            if (!container.m_8020_(i).m_41619_()) count++;
        return count;
    }

    /** Replacing a slot's core is always allowed, a new core only while the count is below the capacity. */
    public static boolean hasRoom(int currentCount, boolean replacing) {
        // With capacity 0, only replacing an occupied slot is allowed.
        return replacing || currentCount < capacity();
    }

    // endregion

    // region core bridge

    public static List<ItemStack> contained(ItemStack caseStack) {
        // Empty slots are skipped, so list positions do not match slot indices. The stacks are
        // built from NBT, and changing them does not change the case.
        List<ItemStack> result = new ArrayList<>();
        ListTag list = slots(caseStack);
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_()) result.add(stack);
        }
        return result;
    }

    /** Server side only: ticks every enabled core returned by {@link CoreItem#activeCaseCores}. */
    public static void tickStoredCores(Player player) {
        if (player.m_9236_().m_5776_()) return;
        for (ItemStack core : CoreItem.activeCaseCores(player))
            tickCore(player, core);
    }

    private static void tickCore(Player player, ItemStack core) {
        // The enabled state is checked again per core. Slot -1 and false are passed because the
        // core sits in no inventory slot.
        if (core.m_41720_() instanceof CoreItem coreItem && isEnabled(core))
            coreItem.m_6883_(core, player.m_9236_(), player, -1, false);
    }

    // endregion

    // region acquisition

    /** every Core Case in the player's inventory plus equipped curios */
    public static List<ItemStack> findCases(Player player) {
        List<ItemStack> result = new ArrayList<>();
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++)
            addIfCase(result, inventory.m_8020_(i));
        for (ItemStack stack : CoreItem.curioStacks(player))
            addIfCase(result, stack);
        return result;
    }

    private static void addIfCase(List<ItemStack> list, ItemStack stack) {
        if (stack.m_41720_() instanceof CoreCaseItem)
            list.add(stack);
    }

    /** one-time grant via the high-water mark, checked once per second: the first time there are 3 cores at the same time, award the advancement and give a case */
    public static void tickAcquisition(Player player) {
        // Runs on the server once every 20 player ticks.
        if (player.m_9236_().m_5776_() || player.f_19797_ % 20 != 0) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        CompoundTag data = player.getPersistentData();
        // After the grant, no more counting or writing happens for this player.
        if (data.m_128471_(TAG_GRANTED)) return;
        // High-water mark: having had 2 cores and now holding 1 keeps 2 stored.
        int best = Math.max(data.m_128451_(TAG_BEST_COUNT), countCores(player));
        data.m_128405_(TAG_BEST_COUNT, best);
        if (best < ACQUIRE_THRESHOLD) return;
        // The flag is set before awarding and giving, so this block runs at most once per player.
        data.m_128379_(TAG_GRANTED, true);
        awardCaseAdvancement(serverPlayer);
        giveCase(serverPlayer);
    }

    /**
     * Total core count of the player: inventory, equipped curios, the contents of every carried
     * Core Case and the cores in Weapons Boxes.
     */
    private static int countCores(Player player) {
        // Unlike the Container overload, this adds stack sizes. A single stack of 3 cores reaches
        // the threshold.
        int count = 0;
        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++)
            count += coreCountOf(inventory.m_8020_(i));
        for (ItemStack stack : CoreItem.curioStacks(player))
            count += coreCountOf(stack);
        // Case stacks counted above add 0 themselves; their contents are counted here.
        for (ItemStack caseStack : findCases(player))
            for (ItemStack stack : contained(caseStack))
                count += coreCountOf(stack);
        for (ItemStack stack : WeaponsBoxCompat.containedCores(player))
            count += coreCountOf(stack);
        return count;
    }

    private static int coreCountOf(ItemStack stack) {
        return stack.m_41720_() instanceof CoreItem ? stack.m_41613_() : 0;
    }

    private static void awardCaseAdvancement(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_()
            .m_136041_(new ResourceLocation("toasts_bows", "core_case"));
        // A missing advancement is skipped, but the grant flag is already set, so it is not
        // retried.
        if (advancement != null)
            player.m_8960_().m_135988_(advancement, "obtain");
    }

    /**
     * Gives a case only if the player doesn't carry one already (inventory/curios); if the inventory
     * is full, it is dropped in front of the player.
     */
    private static void giveCase(ServerPlayer player) {
        // A player already carrying a case still gets the advancement, just no second case.
        if (!findCases(player).isEmpty()) return;
        ItemStack caseStack = new ItemStack(Moditems.CORE_CASE.get());
        // If the item cannot be added to the inventory, the stack is dropped instead.
        if (!player.m_150109_().m_36054_(caseStack))
            player.m_36176_(caseStack, false);
    }

    // endregion

    @Override
    public boolean m_5812_(ItemStack stack) {
        return false;
    }

    /** right-click opens the 9x7 case menu on the server */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The menu is only opened on the server.
        if (!level.f_46443_)
            player.m_5893_(new MenuProvider() {
                @Override
                public Component m_5446_() {
                    return Component.m_237115_("container.toasts_bows.core_case");
                }

                @Nullable
                @Override
                public AbstractContainerMenu m_7208_(int id, Inventory inv, Player p) {
                    return new CoreCaseMenu(id, inv);
                }
            });
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** stored cores as a count/capacity line, red when over capacity */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> list, TooltipFlag advanced) {
        int count = contained(stack).size();
        int limit = capacity();
        list.add(Component.m_237110_("tooltip.toasts_bows.core_case.count", count, limit)
            .m_130940_(count > limit ? ChatFormatting.RED : ChatFormatting.GRAY));
        list.add(Component.m_237115_("tooltip.toasts_bows.core_case.tip").m_130940_(ChatFormatting.DARK_GRAY));
        // extra note only when directly carried cores don't count
        if (!CoreItem.directCarryCounts())
            list.add(Component.m_237115_("tooltip.toasts_bows.core_case.only_box"
            ).m_130940_(ChatFormatting.DARK_GRAY));
    }
}

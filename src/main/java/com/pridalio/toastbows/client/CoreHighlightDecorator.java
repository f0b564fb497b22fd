/*
 * Classifies core item stacks by how the client player holds them, and turns that into three
 * visuals: a pulsing gold corner frame over slot icons, a gray or white item tint, and a colored
 * tooltip line. Every path goes through statusOf. It first refreshes a static scan of the player's
 * inventory, worn curio stacks and the active case's cores, rebuilt at most once per player and
 * tick. Carried stacks are matched by object identity. Hundred Weapons Box cores exist only as
 * copies, so they are matched by item and stack equality instead.
 */
package com.pridalio.toastbows.client;

import com.pridalio.toastbows.item.core.CoreItem;
import com.pridalio.toastbows.item.core.WeaponsBoxCompat;
import com.pridalio.toastbows.item.custom.CoreCaseItem;
import com.pridalio.toastbows.menu.CoreCaseMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "toasts_bows", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class CoreHighlightDecorator implements IItemDecorator {

    /**
     * Plain 24-bit RGB; render ORs an alpha byte into the top eight bits.
     */
    private static final int GOLD_RGB = 0xFFC64B;

    private static final long PULSE_PERIOD_MS = 1200L;

    private static final int ICON_SIZE = 16;

    /**
     * With ICON_SIZE 16, brackets of 5 leave a 6-pixel gap in the middle of each edge.
     */
    private static final int CORNER_LENGTH = 5;

    /** Item tint for cores in a disabled case or carried while inactive. */
    public static final int DISABLED_ICON_TINT = 0x6A6A6A;

    /**
     * White leaves the model's own colors unchanged as a tint multiplier.
     */
    public static final int NORMAL_ICON_TINT = 0xFFFFFF;

    /**
     * Walks the whole item registry on every call and keeps each CoreItem, so it only gives a full
     * list once items are registered.
     */
    public static Item[] coreItems() {
        List<Item> list = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS) {
            if (item instanceof CoreItem) list.add(item);
        }
        return list.toArray(new Item[0]);
    }

    public enum Status { NONE, CARRIED, CARRIED_INACTIVE, BOX_ENABLED, BOX_DISABLED }

    /**
     * Rebuilt by refreshScan and read by statusOf; they hold the live stacks, or box copies, for
     * the last scanned player and tick.
     */
    private static final List<ItemStack> SCAN_CARRIED = new ArrayList<>();
    private static final List<ItemStack> SCAN_BOXED = new ArrayList<>();
    /** SCAN_BOXED holds copies of a Hundred Weapons Box's cores, which only equality can match. */
    private static boolean scanBoxCopies;
    private static UUID scanPlayerId;
    /**
     * Half of the cache key with scanPlayerId; because scanPlayerId starts null, the first call
     * always rescans.
     */
    private static long scanTick = Long.MIN_VALUE;

    /** How a core stack relates to the player: carried directly ({@code CARRIED}/{@code CARRIED_INACTIVE}) or held in a case ({@code BOX_*}). */
    public static Status statusOf(Player player, ItemStack item) {
        // Null inputs and non-core stacks get NONE without touching the cache.
        if (player == null || item == null || item.m_41619_() || !(item.m_41720_() instanceof CoreItem)) return Status.NONE;
        refreshScan(player);

        // Direct carries report inactive when direct carrying doesn't count.
        boolean activeCarry = CoreItem.directCarryCounts();
        // Identity comparison: only the exact stack object from an inventory or curio slot counts,
        // not an equal-looking copy.
        for (ItemStack carried : SCAN_CARRIED) {
            if (carried == item) return activeCarry ? Status.CARRIED : Status.CARRIED_INACTIVE;
        }

        // Per-slot: that slot's own enabled state decides.
        for (ItemStack source : SCAN_BOXED) {
            // Sources are checked in slot order and the first match wins, so with box copies two
            // identical cores both take the earlier slot's enabled state. For a non-box case only
            // identity matches.
            if (source == item || scanBoxCopies && source.m_41720_() == item.m_41720_() && ItemStack.m_150942_(source, item)) {
                return CoreCaseItem.isEnabled(source) ? Status.BOX_ENABLED : Status.BOX_DISABLED;
            }
        }
        return Status.NONE;
    }

    public static boolean shouldHighlight(Player player, ItemStack item) {
        Status status = statusOf(player, item);
        // Only the states where the perk applies get the frame; inactive carries and disabled
        // slots do not.
        return status == Status.CARRIED || status == Status.BOX_ENABLED;
    }

    /** Item tint: gray when the perk is cut off (disabled case, or inactive carry), white otherwise. */
    public static int iconTint(Player player, ItemStack item) {
        Status status = statusOf(player, item);
        boolean dim = status == Status.BOX_DISABLED || status == Status.CARRIED_INACTIVE;
        return dim ? DISABLED_ICON_TINT : NORMAL_ICON_TINT;
    }

    private static void refreshScan(Player player) {
        UUID id = player.m_20148_();
        long tick = player.m_9236_().m_46467_();
        // The decorator, the color handler and the tooltip each call statusOf per stack; this
        // check lets all calls in one tick share one pass. A different player or a new tick value
        // forces a rebuild.
        if (id.equals(scanPlayerId) && scanTick == tick) return; // per-tick cache: decorator and tint share one scan

        scanPlayerId = id;
        scanTick = tick;
        SCAN_CARRIED.clear();
        SCAN_BOXED.clear();

        Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) addIfCore(SCAN_CARRIED, inventory.m_8020_(i));
        for (ItemStack worn : CoreItem.curioStacks(player)) addIfCore(SCAN_CARRIED, worn);
        // A case's cores are the very stacks in the slots of its open screen; a box's are only had as copies.
        ItemStack active = CoreItem.activeCase(player);
        // Decides both what fills SCAN_BOXED and whether statusOf may match by equality.
        scanBoxCopies = WeaponsBoxCompat.isBox(active);
        if (scanBoxCopies) {
            SCAN_BOXED.addAll(CoreItem.activeCaseCores(player));
        } else if (player.f_36096_ instanceof CoreCaseMenu menu && CoreCaseMenu.findCase(player) == active) {
            for (int i = 0; i < CoreCaseItem.SLOT_COUNT; i++) addIfCore(SCAN_BOXED, menu.getContainer().m_8020_(i));
        }
    }

    private static void addIfCore(List<ItemStack> target, ItemStack stack) {
        if (stack != null && !stack.m_41619_() && CoreItem.isCore(stack)) target.add(stack);
    }

    @Override
    public boolean render(GuiGraphics graphics, Font font, ItemStack item, int xOffset, int yOffset) {
        // Tested against the local client player; false means nothing is drawn.
        if (!shouldHighlight(Minecraft.m_91087_().f_91074_, item)) return false;

        // phase runs from 0 to just under 1 over each 1200 ms; the sine maps it to a pulse between
        // 0 and 1.
        double phase = (System.currentTimeMillis() % PULSE_PERIOD_MS) / (double) PULSE_PERIOD_MS;
        float pulse = 0.5f + 0.5f * (float) Math.sin(phase * Math.PI * 2.0);
        // Alpha spans 0x60 to 0xFF: at 300 ms phase is 0.25, pulse 1, alpha 0x60 + 0x9F = 0xFF; at
        // 900 ms pulse is 0 and alpha 0x60.
        int alpha = 0x60 + (int) (0x9F * pulse);
        int color = (alpha << 24) | GOLD_RGB;

        int x = xOffset;
        int y = yOffset;
        int s = ICON_SIZE;
        int len = CORNER_LENGTH;

        // Two one-pixel strokes per corner: this pair forms the top-left bracket, 5 pixels across
        // and 5 down. The next pairs mirror it to the other corners using s - len and s - 1.
        graphics.m_280509_(x,             y,             x + len, y + 1,         color);
        graphics.m_280509_(x,             y,             x + 1,   y + len,       color);
        graphics.m_280509_(x + s - len,   y,             x + s,   y + 1,         color);
        graphics.m_280509_(x + s - 1,     y,             x + s,   y + len,       color);
        graphics.m_280509_(x,             y + s - 1,     x + len, y + s,         color);
        graphics.m_280509_(x,             y + s - len,   x + 1,   y + s,         color);
        graphics.m_280509_(x + s - len,   y + s - 1,     x + s,   y + s,         color);
        graphics.m_280509_(x + s - 1,     y + s - len,   x + s,   y + s,         color);

        return true;
    }

    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // tintIndex is ignored, so every tinted layer of a core gets the same color, from the same
        // cached status as the frame.
        event.register((item, tintIndex) -> iconTint(Minecraft.m_91087_().f_91074_, item), coreItems());
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_() || !(stack.m_41720_() instanceof CoreItem)) return;

        // A null tooltip entity makes statusOf return NONE, so no line is added.
        Status status = statusOf(event.getEntity(), stack);
        Component line;
        if (status == Status.CARRIED) {
            line = Component.m_237115_("core.toasts_bows.status.carried").m_130940_(ChatFormatting.GREEN);
        } else if (status == Status.BOX_ENABLED) {
            line = Component.m_237115_("core.toasts_bows.status.enabled").m_130940_(ChatFormatting.GOLD);
        } else if (status == Status.BOX_DISABLED) {
            line = Component.m_237115_("core.toasts_bows.status.disabled").m_130940_(ChatFormatting.RED);
        } else if (status == Status.CARRIED_INACTIVE) {
            line = Component.m_237115_("core.toasts_bows.status.carried_inactive").m_130940_(ChatFormatting.DARK_GRAY);
        } else {
            return;
        }
        event.getToolTip().add(line);
    }
}

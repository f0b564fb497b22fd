/*
 * Covers the places where a core counts as carried: loose in the inventory, in a core case, in a
 * Hundred Weapons Box's stored items, or worn in a Curios charm slot, plus the setting that limits
 * this to boxes. It also drives the core case menu and screen through slot clicks. Further checks:
 * the menu closes once the case is dropped, the highlight status follows the active case's own
 * slots, and collecting three cores grants one case and its advancement. Each test makes its own
 * player through TestGame.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.client.CoreCaseScreen;
import com.pridalio.toastbows.client.CoreHighlightDecorator;
import com.pridalio.toastbows.client.CoreHighlightDecorator.Status;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.core.CoreItem;
import com.pridalio.toastbows.item.custom.*;
import com.pridalio.toastbows.menu.CoreCaseContainer;
import com.pridalio.toastbows.menu.CoreCaseMenu;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The cores' carrying rule, the core case, and cores worn as Curios charms. */
class CoreCaseTest {
    @BeforeAll
    static void start() { TestGame.start(Map.of()); }

    @Test
    void carriedFromInventoryCaseAndWeaponsBox() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_36054_(new ItemStack(Moditems.SNOWBOW_CORE.get()));
        p.m_150109_().m_36054_(TestGame.caseWith(Moditems.SHADOW_CORE.get()));
        assertTrue(CoreItem.isCarried(p, SnowCoreItem.class));
        assertTrue(CoreItem.isCarried(p, ShadowCoreItem.class));
        // No vortex core is on this player, so a match here would mean one core class is taken for
        // another.
        assertFalse(CoreItem.isCarried(p, VortexCoreItem.class));

        ServerPlayer q = TestGame.player();   // a Hundred Weapons Box instead of a case
        // The box comes from the partner mod by registry name; its contents live in its own tag
        // under HundredWeaponsBox, as an Items list of saved stacks, and that is where the carried
        // check must find the core.
        ItemStack weaponsBox = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("toastsweapons", "hundred_weapons_box")));
        ListTag items = new ListTag();
        items.add(new ItemStack(Moditems.VORTEX_CORE.get()).m_41739_(new CompoundTag()));
        weaponsBox.m_41698_("HundredWeaponsBox").m_128365_("Items", items);
        q.m_150109_().m_36054_(weaponsBox);
        assertTrue(CoreItem.isCarried(q, VortexCoreItem.class));
    }

    @Test
    void onlyBoxCoresIgnoresALooseCore() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_36054_(new ItemStack(Moditems.SNOWBOW_CORE.get()));
        p.m_150109_().m_36054_(TestGame.caseWith(Moditems.SHADOW_CORE.get()));
        // CORE_CASE_ONLY_BOX is a shared static setting; the finally block resets it so later
        // tests count loose cores again.
        Config.CORE_CASE_ONLY_BOX.set(true);
        try {
            assertFalse(CoreItem.isCarried(p, SnowCoreItem.class));
            assertTrue(CoreItem.isCarried(p, ShadowCoreItem.class));
        } finally {
            Config.CORE_CASE_ONLY_BOX.set(false);
        }
    }

    @Test
    void caseOpensTakesACoreAndTheScreenTogglesIt() throws Exception {
        ServerPlayer p = TestGame.player();
        ItemStack box = new ItemStack(Moditems.CORE_CASE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, box);
        p.m_150109_().m_36054_(new ItemStack(Moditems.SHADOW_CORE.get()));
        box.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        CoreCaseMenu menu = assertInstanceOf(CoreCaseMenu.class, p.f_36096_);
        // The 63 case slots come first and then the 36 player slots, so the player's inventory
        // starts at menu index 63.
        assertEquals(63 + 36, menu.f_38839_.size());
        // Scans the player slots for the loose shadow core; quick-moving it from there must land
        // it in case slot 0, where it still counts as carried.
        int coreSlot = 63;
        while (!(menu.f_38839_.get(coreSlot).m_7993_().m_41720_() instanceof ShadowCoreItem)) coreSlot++;
        menu.m_150399_(coreSlot, 0, ClickType.QUICK_MOVE, p);     // shift-click the core into the case
        assertTrue(CoreItem.isCarried(p, ShadowCoreItem.class));
        assertInstanceOf(ShadowCoreItem.class, CoreCaseItem.getSlotItem(box, 0).m_41720_());

        // Set so that the screen's clicks, sent through SimpleChannel, act for p.
        SimpleChannel.clientPlayer = p;
        CoreCaseScreen screen = new CoreCaseScreen(menu, p.m_150109_(), Component.m_237113_("case"));
        // The click handler is not public, so it is reached by reflection and called with slot,
        // index, button 1 (a right click) and PICKUP.
        Method click = CoreCaseScreen.class.getDeclaredMethod("m_6597_", Slot.class, int.class, int.class, ClickType.class);
        click.setAccessible(true);
        int invSlot = 63;   // the hotbar slot holding the case: its container index 0 is also the core's case slot
        while (menu.f_38839_.get(invSlot).m_150661_() != 0) invSlot++;
        // Right-clicking that player slot must leave the core enabled: the toggle belongs to case
        // slots only, even when the container index matches.
        click.invoke(screen, menu.f_38839_.get(invSlot), invSlot, 1, ClickType.PICKUP);
        assertTrue(CoreItem.isCarried(p, ShadowCoreItem.class));
        click.invoke(screen, menu.f_38839_.get(0), 0, 1, ClickType.PICKUP);   // right-click the case slot: off
        // The off state is stored on the core's stack inside the box, and a disabled core stops
        // counting as carried.
        assertFalse(CoreCaseItem.isEnabled(CoreCaseItem.getSlotItem(box, 0)));
        assertFalse(CoreItem.isCarried(p, ShadowCoreItem.class));
        click.invoke(screen, menu.f_38839_.get(0), 0, 1, ClickType.PICKUP);   // and on again
        assertTrue(CoreItem.isCarried(p, ShadowCoreItem.class));
    }

    @Test
    void caseMenuClosesOnceTheCaseIsThrownOut() {
        ServerPlayer p = TestGame.player();
        ItemStack box = new ItemStack(Moditems.CORE_CASE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, box);
        box.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        CoreCaseMenu menu = assertInstanceOf(CoreCaseMenu.class, p.f_36096_);
        // One tick with the case still held must keep the same menu open.
        TestGame.ticks(1);
        assertSame(menu, p.f_36096_);
        // Finds the menu slot holding the very same stack object as the case.
        int caseSlot = 63;
        while (menu.f_38839_.get(caseSlot).m_7993_() != box) caseSlot++;
        menu.m_150399_(caseSlot, 0, ClickType.PICKUP, p);   // the case onto the cursor
        menu.m_150399_(-999, 0, ClickType.PICKUP, p);       // and out of the screen
        // On the next tick the case is no longer with the player, and the menu must be closed.
        TestGame.ticks(1);
        assertNull(p.f_36096_);
    }

    @Test
    void aCoresCaseStatusIsThatOfTheActiveCasesOwnSlot() {
        ServerPlayer p = TestGame.player();
        ItemStack box = TestGame.caseWith(Moditems.SHADOW_CORE.get(), Moditems.SHADOW_CORE.get());
        p.m_21008_(InteractionHand.MAIN_HAND, box);
        box.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        CoreCaseContainer slots = ((CoreCaseMenu) p.f_36096_).getContainer();
        CoreCaseItem.toggleEnabled(slots.m_8020_(1));   // two equal cores, the second switched off, as the screen does
        slots.m_6596_();
        // Status is per stack: of the two equal shadow cores in the open case, the first reads
        // enabled and the second disabled.
        assertEquals(Status.BOX_ENABLED, CoreHighlightDecorator.statusOf(p, slots.m_8020_(0)));
        assertEquals(Status.BOX_DISABLED, CoreHighlightDecorator.statusOf(p, slots.m_8020_(1)));
        assertEquals(Status.NONE, CoreHighlightDecorator.statusOf(p, CoreCaseItem.getSlotItem(box, 0)), "an equal core lying elsewhere");
        assertTrue(CuriosApi.equip(p, "charm", TestGame.caseWith(Moditems.SHADOW_CORE.get())));   // now the worn case is the active one
        // After a tick the worn case takes over, and cores in the still-open case fall back to
        // NONE.
        TestGame.ticks(1);
        assertEquals(Status.NONE, CoreHighlightDecorator.statusOf(p, slots.m_8020_(0)), "the open case no longer counts");
    }

    @Test
    void threeCoresGrantOneCaseAndTheAdvancementOnce() {
        ServerPlayer p = TestGame.player("Collector");
        for (Item core : new Item[] { Moditems.SNOWBOW_CORE.get(), Moditems.SHADOW_CORE.get(), Moditems.VORTEX_CORE.get() })
            p.m_150109_().m_36054_(new ItemStack(core));
        // Three different core kinds are held; after 20 ticks exactly one case and the
        // toasts_bows:core_case advancement must have been granted.
        TestGame.ticks(20);
        assertEquals(1, CoreCaseItem.findCases(p).size());
        assertTrue(p.m_8960_().m_135996_(TestGame.server.m_129889_().m_136041_(new ResourceLocation("toasts_bows", "core_case"))).m_8193_());
        CoreCaseItem.findCases(p).get(0).m_41764_(0);   // the case is lost: no second one
        TestGame.ticks(20);
        // The grant happens once per player: even after another 20 ticks, no new case replaces the
        // lost one.
        assertTrue(CoreCaseItem.findCases(p).isEmpty());

        ServerPlayer q = TestGame.player("Boxer");   // two cores in a Hundred Weapons Box in the off hand count twice, not four times
        ItemStack weaponsBox = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("toastsweapons", "hundred_weapons_box")));
        ListTag items = new ListTag();
        for (Item core : new Item[] { Moditems.SNOWBOW_CORE.get(), Moditems.SHADOW_CORE.get() }) items.add(new ItemStack(core).m_41739_(new CompoundTag()));
        weaponsBox.m_41698_("HundredWeaponsBox").m_128365_("Items", items);
        q.m_21008_(InteractionHand.OFF_HAND, weaponsBox);
        TestGame.ticks(20);
        // Two cores counted once each fall short of three, so no case is granted.
        assertTrue(CoreCaseItem.findCases(q).isEmpty());
    }

    @Test
    void aWornCoreCountsAsCarried() {
        ServerPlayer p = TestGame.player();
        assertFalse(CuriosApi.equip(p, "ring", new ItemStack(Moditems.VORTEX_CORE.get())));   // charm slots only
        assertTrue(CuriosApi.equip(p, "charm", new ItemStack(Moditems.VORTEX_CORE.get())));
        // A worn case counts as well: its shadow core is carried just like the worn vortex core.
        assertTrue(CuriosApi.equip(p, "charm", TestGame.caseWith(Moditems.SHADOW_CORE.get())));
        assertTrue(CoreItem.isCarried(p, VortexCoreItem.class));
        assertTrue(CoreItem.isCarried(p, ShadowCoreItem.class));
    }
}

/*
 * Checks the two quivers on a live server through what play produces: most tests load a quiver,
 * shoot with TestGame.shoot, then read the arrow's class, the amounts TestGame.hurts records and
 * what the quiver still holds. loadMagicQuiver uses the bare menu of inventoryMenu to click the
 * quiver onto a weapon as a player would. Other tests fill the Toast quiver through its own menu
 * or set its slots directly. The server starts once for the class, and clear runs after every
 * test.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.client.ToastQuiverScreen;
import com.pridalio.toastbows.entity.DiamondArrow;
import com.pridalio.toastbows.entity.MagicQuiverArrow;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.MagicQuiverItem;
import com.pridalio.toastbows.item.custom.ToastQuiverItem;
import com.pridalio.toastbows.menu.ToastQuiverMenu;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Magic quiver and the Toast quiver: filled through a menu, then fed to bows on release. */
class QuiverJobsTest {
    @BeforeAll
    static void start() {
        TestGame.start(Map.of());
    }

    @AfterEach
    void clear() {
        // Logs players out and removes every entity over 20 ticks, so arrows, zombies and drops of
        // one test are neither found nor hurt in the next.
        TestGame.clear();
    }

    /** The player's inventory screen: a menu over its 36 inventory slots. */
    static AbstractContainerMenu inventoryMenu(Inventory inv) {
        // A menu with no menu type and id 0, built only to route the clicks of loadMagicQuiver; it
        // is never opened for a player.
        return new AbstractContainerMenu(null, 0) {
            {
                // Each Slot wraps inventory index i in order, so menu slot numbers equal inventory
                // slot numbers, which the clicks and asserts in loadMagicQuiver rely on.
                for (int i = 0; i < 36; i++) m_38897_(new Slot(inv, i, 0, 0));
            }
            @Override public boolean m_6875_(Player player) { return true; }
            @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
        };
    }

    /** A player with no loose arrows and a Magic quiver loaded (right-clicked onto the weapon) in slot 11. */
    static ItemStack loadMagicQuiver(ServerPlayer p, ItemStack weapon) {
        // Overwrites slot 9, where TestGame.player puts 64 arrows, so the quiver's weapon is the
        // only ammunition left.
        p.m_150109_().m_6836_(9, ItemStack.f_41583_);
        p.m_150109_().m_6836_(10, weapon);
        AbstractContainerMenu menu = inventoryMenu(p.m_150109_());
        ItemStack quiver = new ItemStack(Moditems.MAGIC_QUIVER.get());
        // The quiver is put on the menu's cursor, so the next click is the right-click of a held
        // quiver onto the weapon in slot 10.
        menu.m_142503_(quiver);
        // Button 1 with PICKUP is a right-click; per the assert below it takes the weapon out of
        // slot 10 into the carried quiver.
        menu.m_150399_(10, 1, ClickType.PICKUP, p);
        menu.m_150399_(11, 0, ClickType.PICKUP, p);
        assertTrue(p.m_150109_().m_8020_(10).m_41619_(), "the weapon went into the quiver");
        // Tests read the weapon's wear from this stack after shooting, so it has to be the stack
        // the inventory holds.
        return p.m_150109_().m_8020_(11);
    }

    @Test
    void magicQuiverArrowHitsForFivePlusWeaponDamageAndWearsTheWeapon() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(4);
        List<Float> hurts = TestGame.hurts(z);
        ItemStack quiver = loadMagicQuiver(p, new ItemStack(Items.f_42383_));
        TestGame.shoot(p, new ItemStack(Items.f_42411_), 19);
        assertInstanceOf(MagicQuiverArrow.class, TestGame.arrowOf(p));
        TestGame.ticks(3);
        // A single hurt of 10 before armor: the quiver arrow's 5 plus the sword's 5, on the zombie
        // 4 blocks ahead within 3 ticks.
        assertEquals(List.of(5.0F + 5.0F), hurts, "5 + the iron sword's 5");
        assertEquals(5, MagicQuiverItem.getWeapon(quiver).m_41773_());
    }

    @Test
    void magicQuiverArrowKeepsItsWeaponThroughASaveAndReload() {
        ServerPlayer p = TestGame.player();
        List<Float> hurts = TestGame.hurts(TestGame.zombie(4));
        loadMagicQuiver(p, new ItemStack(Items.f_42383_));
        TestGame.shoot(p, new ItemStack(Items.f_42411_), 19);
        // The arrow in flight is saved and loaded back as a copy; the hurt still adds the sword's
        // 5, so the weapon has to travel in the arrow's saved data.
        TestGame.reload(TestGame.arrowOf(p));
        TestGame.ticks(3);
        assertEquals(List.of(5.0F + 5.0F), hurts);
    }

    @Test
    void magicQuiverUnloadsWhenTheWeaponBreaks() {
        ServerPlayer p = TestGame.player();
        ItemStack sword = new ItemStack(Items.f_42383_);
        // Starting at 246, one shot's wear of 5 reaches 251, past the iron sword's 250 uses, so
        // the first shot breaks it.
        sword.m_41721_(246);
        ItemStack quiver = loadMagicQuiver(p, sword);
        TestGame.shoot(p, new ItemStack(Moditems.BAMBOW.get()), 10);
        assertInstanceOf(MagicQuiverArrow.class, TestGame.arrowOf(p));
        assertFalse(MagicQuiverItem.hasWeapon(quiver));
    }

    @Test
    void vortexLoadsTheMagicQuiverForAllThreeArrows() {
        ServerPlayer p = TestGame.player();
        loadMagicQuiver(p, new ItemStack(Items.f_42383_));
        // joined keeps every MagicQuiverArrow since its first call, earlier tests included, so
        // only the difference from this count is checked.
        int before = TestGame.joined(MagicQuiverArrow.class).size();
        TestGame.shoot(p, new ItemStack(Moditems.VORTEX.get()), 20);
        TestGame.ticks(2);
        assertEquals(3, TestGame.joined(MagicQuiverArrow.class).size() - before);
    }

    @Test
    void toastQuiverFilledInItsMenuFeedsItsArrowsInTurn() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_6836_(10, new ItemStack(Moditems.DIAMOND_ARROW.get(), 5));
        ItemStack quiver = new ItemStack(Moditems.TOAST_QUIVER.get());
        p.m_21008_(InteractionHand.OFF_HAND, quiver);
        quiver.m_41682_(TestGame.level, p, InteractionHand.OFF_HAND);
        ToastQuiverMenu menu = assertInstanceOf(ToastQuiverMenu.class, p.f_36096_);
        // Shift-clicks on menu slots 9 and 10; the assert below checks that they empty inventory
        // slots 9 and 10 into the quiver.
        menu.m_150399_(9, 0, ClickType.QUICK_MOVE, p);
        menu.m_150399_(10, 0, ClickType.QUICK_MOVE, p);
        p.m_6915_();
        assertTrue(p.m_150109_().m_8020_(9).m_41619_() && p.m_150109_().m_8020_(10).m_41619_(), "every arrow is in the quiver");
        // Three shots take two plain arrows and one diamond arrow in turn, so 64 - 2 = 62 stay in
        // quiver slot 0 and 5 - 1 = 4 in slot 1.
        for (Class<?> expected : List.of(Arrow.class, DiamondArrow.class, Arrow.class)) {
            TestGame.shoot(p, new ItemStack(Items.f_42411_), 19);
            assertEquals(expected, TestGame.arrowOf(p).getClass());
            TestGame.ticks(2);
        }
        assertEquals(62, ToastQuiverItem.getSlotItem(quiver, 0).m_41613_());
        assertEquals(4, ToastQuiverItem.getSlotItem(quiver, 1).m_41613_());
    }

    @Test
    void toastQuiverMenuClosesOnceTheQuiverIsMoved() {
        ServerPlayer p = TestGame.player();
        ItemStack quiver = new ItemStack(Moditems.TOAST_QUIVER.get());
        p.m_21008_(InteractionHand.MAIN_HAND, quiver);
        quiver.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        ToastQuiverMenu menu = assertInstanceOf(ToastQuiverMenu.class, p.f_36096_);
        TestGame.ticks(1);
        assertSame(menu, p.f_36096_);
        menu.m_150399_(36, 0, ClickType.PICKUP, p);   // hotbar slot 0: the quiver onto the cursor
        menu.m_150399_(37, 0, ClickType.PICKUP, p);   // and into hotbar slot 1
        TestGame.ticks(1);
        assertNull(p.f_36096_);
    }

    @Test
    void toastQuiverScreenShowsTheHoveredArrowsTooltip() {
        Inventory inv = TestGame.player().m_150109_();
        ItemStack quiver = new ItemStack(Moditems.TOAST_QUIVER.get());
        ToastQuiverItem.setSlotItem(quiver, 0, new ItemStack(Items.f_42412_, 5));
        ToastQuiverScreen screen = new ToastQuiverScreen(new ToastQuiverMenu(0, inv, quiver), inv, Component.m_237113_("quiver"));
        screen.init(176, 132);   // the image fills the screen: quiver slot 0 is at (8, 24)
        List<ItemStack> tooltips = new ArrayList<>();
        // Records each stack passed to m_280153_ instead of drawing; with 16-pixel slots, quiver
        // slot 0 at (8, 24) spans x 8 to 23 and y 24 to 39, so the mouse at (12, 30) is over it.
        screen.m_88315_(new GuiGraphics() {
            @Override public void m_280153_(Font font, ItemStack stack, int x, int y) { tooltips.add(stack); }
        }, 12, 30, 0);
        assertEquals(List.of(Items.f_42412_), tooltips.stream().map(ItemStack::m_41720_).toList());
    }

    @Test
    void infinityBowSparesBothQuivers() {
        ServerPlayer p = TestGame.player();
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44952_, 1);
        ItemStack quiver = loadMagicQuiver(p, new ItemStack(Items.f_42383_));
        TestGame.shoot(p, bow, 19);
        assertInstanceOf(MagicQuiverArrow.class, TestGame.arrowOf(p));
        // 0 here, against the 5 of the first test: this shot took no wear from the sword.
        assertEquals(0, MagicQuiverItem.getWeapon(quiver).m_41773_(), "the weapon is not worn");
        ItemStack toast = new ItemStack(Moditems.TOAST_QUIVER.get());
        ToastQuiverItem.setSlotItem(toast, 0, new ItemStack(Items.f_42412_, 5));
        // Slot 11 held the loaded Magic quiver and loadMagicQuiver emptied slot 9, so the toast
        // quiver is the only ammunition for the next shot.
        p.m_150109_().m_6836_(11, toast);
        TestGame.shoot(p, bow, 19);
        assertEquals(Arrow.class, TestGame.arrowOf(p).getClass());
        assertEquals(5, ToastQuiverItem.getSlotItem(toast, 0).m_41613_(), "no arrow is taken");
    }
}

/*
 * Tests Auto-Fire and the cogwheel bows by driving the game that TestGame starts. Each test takes
 * a fresh player, puts an item in hand, presses the use key, advances ticks, releases the key and
 * advances again. It then checks the arrows tied to that player, the ammo left and the persistent
 * flags. Nothing clears the level between tests, so arrows() filters by player to keep earlier
 * arrows out of each count. start() sets the three cogwheel base damages that the last test
 * expects on every arrow.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.enchantment.ModEnchantments;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Auto-Fire (the client's use key reaches the server by UseKeyHeldPacket) and the Create cogwheel bows. */
class AutoFireJobsTest {
    @BeforeAll
    static void start() {
        // These three bases come back in the last test, where each arrow must carry its base plus
        // 0.5, for example 3.0 gives 3.5.
        TestGame.startClient(Map.of("weaponSettings.cogwheel.baseDamage", 3.0, "weaponSettings.andesitecogwheel.baseDamage", 4.0,
                "weaponSettings.brasscogwheel.baseDamage", 5.0));
    }

    static List<AbstractArrow> arrows(ServerPlayer p) {
        // Scans every entity in the level and keeps the arrows whose m_19749_() is this exact
        // player object, so arrows left by other tests' players are not counted.
        return TestGame.level.getAllEntities().stream().filter(e -> e instanceof AbstractArrow a && a.m_19749_() == p)
                .map(e -> (AbstractArrow) e).toList();
    }

    static ItemStack autoFire(Item item) {
        ItemStack stack = new ItemStack(item);
        // A new stack gets Auto-Fire at level 1, so any item passed in can be tested with only
        // that enchantment.
        stack.m_41663_(ModEnchantments.AUTO_FIRE.get(), 1);
        return stack;
    }

    @Test
    void bowDrawsReleasesAndDrawsAgainWhileUseKeyHeld() {
        ServerPlayer p = TestGame.player();
        p.m_21008_(InteractionHand.MAIN_HAND, autoFire(Items.f_42411_));
        TestGame.useKey(p, true);
        // Both persistent flags must be set by the key press alone, before any tick has run.
        assertTrue(p.getPersistentData().m_128471_("autofire_holding") && p.getPersistentData().m_128471_("winch_holding"));
        TestGame.ticks(45); // the press draws, full draw (20) releases and draws again: shots on ticks 20 and 40
        assertEquals(2, arrows(p).size());
        TestGame.useKey(p, false); // the key's release looses the third draw (5 ticks)
        assertFalse(p.getPersistentData().m_128471_("autofire_holding"));
        TestGame.ticks(40);
        // The third arrow comes from the 5-tick draw loosed when the key went up. Forty more ticks
        // with the key up must add nothing beyond it.
        assertEquals(3, arrows(p).size());
    }

    @Test
    void autoFireTakesOneOffHandModArrowPerShot() {
        ServerPlayer p = TestGame.player();
        p.m_21008_(InteractionHand.MAIN_HAND, autoFire(Items.f_42411_));
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Moditems.DIAMOND_ARROW.get(), 5));
        TestGame.useKey(p, true);
        TestGame.ticks(25); // a shot on tick 20; the key's release looses the next draw
        TestGame.useKey(p, false);
        TestGame.ticks(40);
        // The first arrow must be of the off-hand arrow's entity class, which shows the shot drew
        // on the off-hand stack.
        assertInstanceOf(com.pridalio.toastbows.entity.DiamondArrow.class, arrows(p).get(0));
        assertEquals(2, arrows(p).size());
        // Five off-hand arrows minus two shots leaves 3, so each shot took exactly one arrow from
        // that stack.
        assertEquals(3, p.m_21206_().m_41613_());
    }

    @Test
    void crossbowLoadsAndFiresWhileUseKeyHeld() {
        ServerPlayer p = TestGame.player();
        p.m_21008_(InteractionHand.MAIN_HAND, autoFire(Items.f_42717_));
        TestGame.useKey(p, true);
        TestGame.ticks(60); // load 25 ticks, fire the next tick, twice
        TestGame.useKey(p, false);
        assertEquals(2, arrows(p).size());
        // The index-9 count starts at 64 in these tests. Two shots leave 62, which is one ammo per
        // load.
        assertEquals(62, p.m_150109_().m_8020_(9).m_41613_());
    }

    @Test
    void cogwheelBowsFireTwoArrowsPerAmmoWithoutTheEnchantment() {
        // Each row holds the bow, its full draw in ticks and the base damage set in start().
        Object[][] bows = { { Moditems.COGWHEEL_BOW, 20, 3.0 }, { Moditems.ANDESITE_COGWHEEL_BOW, 15, 4.0 },
                { Moditems.BRASS_COGWHEEL_BOW, 13, 5.0 } };
        for (Object[] b : bows) {
            ServerPlayer p = TestGame.player();
            // This cast is unchecked, so it depends on each row keeping the RegistryObject first.
            ItemStack bow = new ItemStack(((net.minecraftforge.registries.RegistryObject<Item>) b[0]).get());
            p.m_21008_(InteractionHand.MAIN_HAND, bow);
            TestGame.useKey(p, true);
            // For example, 20 ticks gives 41: shots on ticks 20 and 40, then a 1-tick draw that is
            // too short to fire.
            TestGame.ticks(2 * (int) b[1] + 1); // full draw releases and draws again: two shots
            TestGame.useKey(p, false); // a draw of 1 tick looses nothing
            List<AbstractArrow> arrows = arrows(p);
            // Four arrows from two shots, while the ammo count below drops by only 2, so each shot
            // gives two arrows for one ammo.
            assertEquals(4, arrows.size(), b[0].toString());
            assertEquals(62, p.m_150109_().m_8020_(9).m_41613_());
            // Every arrow's damage must equal its row's base plus 0.5, within 1e-9.
            for (AbstractArrow a : arrows) assertEquals((double) b[2] + 0.5, a.m_36789_(), 1e-9);
        }
    }
}

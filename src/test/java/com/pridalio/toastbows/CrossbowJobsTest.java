/*
 * Tests the Netherite crossbow's configured load time, damage, piercing and Quick Charge scaling.
 * It also tests the Winch crossbow's cranking, slow, synced pull and multiplied shot. The client
 * run overrides the Netherite draw to 29 ticks and its base damage to 6.0. Loading is driven
 * through TestGame.shoot with a hold time in ticks, and the winch through useKey presses plus
 * ticks.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.client.WinchCrankClientState;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Netherite crossbow and the Winch crossbow (client run: the crank follows the client's use key). */
class CrossbowJobsTest {
    @BeforeAll
    static void start() {
        TestGame.startClient(Map.of("weaponSettings.netherite_crossbow.drawDuration", 29, "weaponSettings.netherite_crossbow.baseDamage", 6.0));
    }

    @Test
    void netheriteLoadsInConfiguredTimeAndFiresPiercingArrows() {
        ServerPlayer p = TestGame.player();
        Zombie near = TestGame.zombie(4), far = TestGame.zombie(6);
        // 28 ticks is one short of the configured 29, so the crossbow stays unloaded; holding for
        // 29 loads it.
        ItemStack crossbow = TestGame.shoot(p, new ItemStack(Moditems.NETHERITE_CROSSBOW.get()), 28);
        assertFalse(CrossbowItem.m_40932_(crossbow));
        TestGame.shoot(p, crossbow, 29);
        assertTrue(CrossbowItem.m_40932_(crossbow));

        // Using the loaded crossbow fires it; the arrow must carry the configured 6.0 damage and
        // the level 1 checked next.
        crossbow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        AbstractArrow arrow = TestGame.arrowOf(p);
        assertEquals(6.0, arrow.m_36789_(), 1e-9);
        assertEquals(1, arrow.m_36796_());
        TestGame.flyToHit(arrow);
        assertTrue(near.m_21223_() < near.m_21233_() && far.m_21223_() < far.m_21233_(), "pierces the first zombie");
        TestGame.shoot(p, crossbow, 40); // held past load time + 3: still loads on release
        assertTrue(CrossbowItem.m_40932_(crossbow));
    }

    @Test
    void quickChargeShortensTheConfiguredLoadInProportion() {
        ServerPlayer p = TestGame.player();
        ItemStack crossbow = new ItemStack(Moditems.NETHERITE_CROSSBOW.get());
        crossbow.m_41663_(Enchantments.f_44960_, 2);
        // (25 - 5×2) × 29/25 comes to 17.4, and the asserts require a 17-tick hold to load while
        // 16 does not.
        TestGame.shoot(p, crossbow, 16); // (25 - 5×2) × 29/25 = 17 ticks
        assertFalse(CrossbowItem.m_40932_(crossbow));
        TestGame.shoot(p, crossbow, 17);
        assertTrue(CrossbowItem.m_40932_(crossbow));
    }

    @Test
    void winchCranksWhileUseKeyHeldAndFiresTwelveFold() {
        ServerPlayer p = TestGame.player();
        ItemStack winch = TestGame.shoot(p, new ItemStack(Moditems.WINCHCROSSBOW.get()), 60); // past 25 × 2.0 + 3: loads on release
        assertTrue(CrossbowItem.m_40932_(winch));
        // Movement speed before any cranking, kept to compare the slow against.
        double speed = p.m_21133_(Attributes.f_22279_);

        p.m_21008_(InteractionHand.OFF_HAND, winch);
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        TestGame.useKey(p, true); // the main hand's bow draws: the off-hand winch cranks
        TestGame.ticks(60); // ratio 1 + 60 × 2/120 = 2
        // At ratio 2, movement speed is a quarter of what it was.
        assertEquals(speed * 0.25, p.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(0.6f, WinchCrankClientState.getPull(), 1e-3); // (2 - 1)/(3 - 1) × 1.2
        // 122 ticks in all passes the 120 that take the ratio from 1 to 1 + 120 × 2/120 = 3.
        TestGame.ticks(62); // full crank: slow lifted, pull reset
        assertEquals(speed, p.m_21133_(Attributes.f_22279_), 1e-6);
        assertEquals(0f, WinchCrankClientState.getPull());
        TestGame.useKey(p, false);

        p.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        p.m_21008_(InteractionHand.MAIN_HAND, winch);
        TestGame.useKey(p, true); // a charged main-hand winch fires on the press
        TestGame.useKey(p, false);
        // 24 is the plain 2.0 arrow damage taken twelve-fold, as 4 times the full crank ratio of
        // 3.
        assertEquals(2.0 * 4 * 3, TestGame.arrowOf(p).m_36789_(), 1e-4);
    }

    @Test
    void unloadedWinchDropsItsPendingShots() {
        ServerPlayer p = TestGame.player();
        ItemStack winch = new ItemStack(Moditems.WINCHCROSSBOW.get());
        // a cranked shot still owed by an empty winch (its loaded shot never became an arrow)
        winch.m_41784_().m_128405_("winch_pending_shots", 1);
        winch.m_41784_().m_128350_("winch_crank_ratio", 3.0f);
        p.m_21008_(InteractionHand.OFF_HAND, winch);
        TestGame.shoot(p, new ItemStack(Items.f_42411_), 20);
        assertEquals(2.0, TestGame.arrowOf(p).m_36789_(), 1e-9); // a plain bow arrow, not powered ×12
        // The pending-shots entry must be removed, not merely left unused.
        assertFalse(winch.m_41783_().m_128441_("winch_pending_shots"));
    }
}

/*
 * Tests the Bosses of Mass Destruction bows and cores against that mod's default config. Most
 * tests place a zombie target with set health, fire through TestGame.shoot or a manual draw, and
 * advance ticks. They then assert the health lost, the ammo left, the entities spawned, or ritual
 * and drop results. After each test TestGame.clear() resets the level, while tests still read
 * state such as the entity lists, the random seed and arrow flags directly from TestGame.level.
 */
package com.pridalio.toastbows;

import com.cerbon.bosses_of_mass_destruction.BossesOfMassDestruction;
import com.pridalio.toastbows.entity.FruitSpore;
import com.pridalio.toastbows.entity.MiniGauntletEntity;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.entity.TanimaArrow;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.TanimaCoreItem;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The BoMD bows and cores, with Bosses of Mass Destruction present (config defaults). */
class BomdJobsTest {
    @BeforeAll
    static void start() { TestGame.start(Map.of()); }

    @AfterEach
    void clear() { TestGame.clear(); }

    /**
     * Builds the zombie through TestGame.zombie(0) and hands it to TestGame.target, which receives
     * the position and health given here.
     */
    static Zombie zombie(double x, double y, double z, double hp) { return TestGame.target(TestGame.zombie(0), x, y, z, hp); }

    static <T> List<T> all(Class<T> c) {
        // Returns every live entity in the level that is an instance of c, subclasses included.
        return TestGame.level.getAllEntities().stream().filter(c::isInstance).map(c::cast).toList();
    }

    static int arrows(ServerPlayer p) {
        // Sums counts over every inventory stack of that item, so ammo spread across several
        // stacks is counted in full. The players in these tests start with 64.
        return p.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == Items.f_42412_).mapToInt(ItemStack::m_41613_).sum();
    }

    @Test
    void fruitBowFiresSporesWhileDrawing() {
        ServerPlayer p = TestGame.player();
        // The arrowdamage multiplier 1.5 appears as the last factor of the expected damage below.
        p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22100_(1.5);
        Zombie z = zombie(0.5, 64, 4.5, 100);
        ItemStack bow = new ItemStack(Moditems.FRUIT_BOW.get());
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        TestGame.ticks(20);                  // a spore every 4 ticks: 5 spores
        p.stopUsingItem();                   // no release: no arrow
        TestGame.ticks(10);
        // Worked through: 100 - 5 × 3.0 × 2.0 × 1.5 = 100 - 45 = 55.
        assertEquals(100 - 5 * 3.0 * 2.0 * 1.5, z.m_21223_(), 1e-4); // each spore: base damage 3 × ratio 2 × arrowdamage
        // All 64 remain, so the spores cost no ammo.
        assertEquals(64, arrows(p));
    }

    @Test
    void fruitBowUsesNoAmmoSixtyPercentOfTheTime() {
        ServerPlayer p = TestGame.player();
        // A fixed seed makes the ammo-saving rolls repeatable, so the wide band below does not
        // fail at random.
        TestGame.level.f_46441_.m_188584_(7);
        ItemStack bow = new ItemStack(Moditems.FRUIT_BOW.get());
        for (int i = 0; i < 100; i++) TestGame.shoot(p, bow, 5);
        int used = 64 - arrows(p);            // 100 shots, about 40 of them use an arrow
        // The band 25 to 55 allows for chance around an expected 40.
        assertTrue(used >= 25 && used <= 55, "arrows used: " + used);
    }

    @Test
    void tanimaArrowFliesStraightAndHitsHarderFarther() {
        ServerPlayer p = TestGame.player();
        // The player stands 80 blocks along z from the zombie, which is why the arrow is 78 blocks
        // out when it hits.
        p.m_7678_(0.5, 64, -79.5, 0, 0);
        Zombie z = zombie(0.5, 64, 0.5, 20);
        TestGame.shoot(p, new ItemStack(Moditems.TANIMA_BOW.get()), 25);
        TanimaArrow arrow = all(TanimaArrow.class).get(0);
        assertEquals(ModEntities.TANIMA_ARROW.get(), arrow.m_6095_());
        double y = arrow.m_20186_();
        TestGame.ticks(20);
        // The height is unchanged after 20 ticks, which shows the arrow is not falling.
        assertEquals(y, arrow.m_20186_(), 1e-9);
        TestGame.ticks(10);
        // 4 base × 3 (Echo burst) × (1 + 78 blocks flown / 2 × 1 %): the arrow is 78 blocks out on the tick it reaches the zombie
        assertEquals(20 - 12 * (1 + 78 / 2 * 0.01), z.m_21223_(), 1e-3);
    }

    @Test
    void tanimaArrowIsGonePast300Blocks() {
        ServerPlayer p = TestGame.player();
        TestGame.shoot(p, new ItemStack(Moditems.TANIMA_BOW.get()), 25);
        TanimaArrow arrow = all(TanimaArrow.class).get(0);
        TestGame.ticks(99);
        assertFalse(arrow.m_213877_());
        // 297 after 99 ticks is 3 blocks a tick, so two more ticks carry the arrow to 303, past
        // 300.
        assertEquals(297, arrow.flightDistance(), 1e-6);
        TestGame.ticks(2);
        assertTrue(arrow.m_213877_());
    }

    @Test
    void blazingBowGauntletFollowsThenChargesAndExplodes() {
        ServerPlayer p = TestGame.player();
        p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22100_(1.5);
        Zombie z = zombie(2.5, 64, 8.5, 100);
        ItemStack bow = new ItemStack(Moditems.BLAZING_BOW.get());
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        // These ticks let the gauntlet appear just from holding the bow, before all() looks for
        // it.
        TestGame.ticks(2);
        MiniGauntletEntity g = all(MiniGauntletEntity.class).get(0);
        p.m_6034_(2.5, 64, 0.5);
        TestGame.ticks(20);
        assertTrue(g.m_20182_().m_82554_(g.calculateFollowPos(p)) < 0.2, "follows the player");
        TestGame.shoot(p, bow, 30);
        assertEquals(MiniGauntletEntity.STATE_SWIRL_PUNCH, g.getGauntletState());
        float before = z.m_21223_();
        // The loop keeps the health read on the tick before the gauntlet is removed, so the final
        // difference is the damage of that last tick alone.
        while (!g.m_213877_()) { before = z.m_21223_(); TestGame.ticks(1); }
        // 15.0 × 1.5 = 22.5.
        assertEquals(15.0 * 1.5, before - z.m_21223_(), 1e-4); // full-charge gauntlet damage × arrowdamage
    }

    @Test
    void fruitCoreSporesWhileDrawingAnyBowUntilItsShot() {
        ServerPlayer p = TestGame.player();
        // The core only sits in inventory index 20. The bow drawn below is a separate stack, which
        // shows the core works from the inventory.
        p.m_150109_().m_6836_(20, new ItemStack(Moditems.FRUIT_CORE.get()));
        Zombie z = zombie(0.5, 64, 4.5, 100);
        TestGame.joined(FruitSpore.class);
        ItemStack bow = new ItemStack(Items.f_42411_);
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        TestGame.ticks(24);                   // a spore every 8 ticks of drawing
        p.stopUsingItem();
        TestGame.ticks(10);
        // Three spores at 6.0 each take 18, leaving 82. No arrowdamage factor applies, since this
        // player's attribute is not changed.
        assertEquals(100 - 3 * 6.0, z.m_21223_(), 1e-4);
        TestGame.shoot(p, bow, 20);           // a full shot: the core then waits 4 full shots
        // This takes the spore count after the full shot, so any spore spawned by the second draw
        // would make the count differ.
        int spores = TestGame.joined(FruitSpore.class).size();
        bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        TestGame.ticks(24);
        assertEquals(spores, TestGame.joined(FruitSpore.class).size(), "no spores while the core recharges");
    }

    @Test
    void fruitCoreRitualKillingAVoidBlossomWithASpore() {
        ServerPlayer p = TestGame.player("Fruit");
        // Health 1 means one spore hit is enough to kill it.
        LivingEntity blossom = TestGame.target(BossesOfMassDestruction.VOID_BLOSSOM.get().m_20615_(TestGame.level), 0.5, 64, 5.5, 1);
        TestGame.level.m_7967_(blossom);
        ItemStack bow = new ItemStack(Moditems.FRUIT_BOW.get());
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        TestGame.ticks(10);
        // Only ten ticks of drawing, with no release, so the kill must come from a spore.
        assertFalse(blossom.m_6084_());
        assertTrue(TestGame.ritualDone(p, Moditems.FRUIT_CORE.get()));
        assertTrue(TestGame.dropped(Moditems.FRUIT_CORE.get()));
    }

    @Test
    void tanimaCoreMakesEveryOtherFullShotFlyStraight() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_6836_(20, new ItemStack(Moditems.TANIMA_CORE.get()));
        ItemStack bow = new ItemStack(Items.f_42411_);
        TestGame.shoot(p, bow, 20);
        TestGame.shoot(p, bow, 20);
        List<AbstractArrow> shots = all(AbstractArrow.class);
        // This relies on all() listing the first shot before the second.
        assertFalse(shots.get(0).getPersistentData().m_128471_(TanimaCoreItem.TAG_STRAIGHT));
        assertTrue(shots.get(1).getPersistentData().m_128471_(TanimaCoreItem.TAG_STRAIGHT));
        assertFalse(shots.get(0).m_20068_());
        assertTrue(shots.get(1).m_20068_());  // no gravity
    }

    @Test
    void tanimaCoreRitualKillFromBeyond100Blocks() {
        ServerPlayer p = TestGame.player("Tanima");
        p.m_7678_(0.5, 64, -109.5, 0, 0);
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Moditems.DIAMOND_ARROW.get(), 4));
        Zombie z = zombie(0.5, 64, 0.5, 20);
        TestGame.shoot(p, new ItemStack(Moditems.TANIMA_BOW.get()), 25);
        TestGame.ticks(40);
        // 12 × 1.3 = 15.6, which is below 20.
        assertFalse(z.m_6084_());  // 12 × 1.3 diamond < 20: the kill needs the distance bonus (tracked arrow)
        assertTrue(TestGame.ritualDone(p, Moditems.TANIMA_CORE.get()));
        assertTrue(TestGame.dropped(Moditems.TANIMA_CORE.get()));
    }
}

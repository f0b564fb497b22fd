/*
 * Tests the Aether bows and cores through the TestGame harness, with one game started before all
 * tests and cleared after each. A test spawns a player and zombies, fires with TestGame.shoot for
 * a draw time in ticks, and advances ticks. It then asserts on recorded hurt amounts, spawned
 * thunderballs, arrow base damage, loot rolls or ritual completion.
 */
package com.pridalio.toastbows;

import com.aetherteam.aether.Aether;
import com.pridalio.toastbows.entity.ValkyrieThunderBall;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootTable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Aether bows and cores, with The Aether present (config defaults). */
class AetherJobsTest {
    /**
     * Starting once with Map.of() runs every test on the config defaults, which the expected
     * numbers below assume.
     */
    @BeforeAll
    static void start() { TestGame.start(Map.of()); }

    /**
     * Runs after every test, pass or fail, so each one starts from the state TestGame.clear
     * leaves.
     */
    @AfterEach
    void clear() { TestGame.clear(); }

    /**
     * Passes the position and hp through TestGame.target; the tests give 100 or 1000 so a target
     * outlives every shot aimed at it, and 1 where a single hit should kill.
     */
    static Zombie zombie(double x, double y, double z, double hp) { return TestGame.target(TestGame.zombie(0), x, y, z, hp); }

    /**
     * Counts every ValkyrieThunderBall that has joined so far, so tests compare against a count
     * taken before shooting rather than an absolute number.
     */
    static int balls() { return TestGame.joined(ValkyrieThunderBall.class).size(); }

    /**
     * Keeps the position and sets only the yaw, with pitch 0, so the next shots leave at that
     * horizontal angle.
     */
    static void face(ServerPlayer p, float yaw) { p.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_(), yaw, 0); }

    @Test
    void sliderBowMarksATargetForFiveHomingShots() {
        ServerPlayer p = TestGame.player();
        Zombie marked = zombie(0.5, 64, 10.5, 100);
        ItemStack bow = new ItemStack(Moditems.SLIDER_BOW.get());
        List<Float> hits = TestGame.hurts(marked);
        int before = TestGame.joined(AbstractArrow.class).size();
        TestGame.shoot(p, bow, 20);                    // the hit marks it
        TestGame.ticks(5);
        Zombie between = zombie(0.5, 64, 5.5, 100);
        List<Float> betweenHits = TestGame.hurts(between);
        for (int i = 0; i < 5; i++) {                  // tracking shots, aimed away, pass through the other zombie
            face(p, i == 0 ? 0 : -40);
            TestGame.shoot(p, bow, 20);
        }
        face(p, -40);
        TestGame.shoot(p, bow, 20);                    // the sixth flies as aimed
        TestGame.ticks(20);
        // Six hits: the marking shot and the five tracking ones; the sixth, aimed at -40, misses.
        assertEquals(6, hits.size());
        assertTrue(betweenHits.isEmpty());
        // The seven arrows fired after the starting count, with base damage rounded to one
        // decimal: 3.0 for the marking and the aimed shot, 3.9 (3.0 times 1.3) for each tracking
        // shot.
        assertEquals(List.of(3.0, 3.9, 3.9, 3.9, 3.9, 3.9, 3.0),
                TestGame.joined(AbstractArrow.class).stream().skip(before).map(a -> Math.round(a.m_36789_() * 10) / 10.0).toList());
    }

    @Test
    void gravititeBowPullsTwoTargetsTogetherForContactDamage() {
        ServerPlayer p = TestGame.player();
        ItemStack bow = new ItemStack(Moditems.GRAVITITE_BOW.get());
        Zombie anchor = TestGame.zombie(6);            // zombies keep their armor: the contact damage ignores it
        anchor.m_21557_(false);                        // mobs that move (a still one is not moved by the pull)
        TestGame.shoot(p, bow, 15);                    // the first hit sets the anchor
        TestGame.ticks(5);
        anchor.m_6034_(3.5, 64, 9.5);
        Zombie pulled = TestGame.zombie(9);
        pulled.m_21557_(false);
        TestGame.shoot(p, bow, 15);                    // a hit within 10 blocks of the anchor pulls the two together
        TestGame.ticks(3);
        // Health is sampled 3 ticks after the second shot, so the loss over the next 15 ticks,
        // 10.0 each, is the contact damage alone.
        float a0 = anchor.m_21223_(), b0 = pulled.m_21223_();
        TestGame.ticks(15);
        assertTrue(pulled.m_20185_() > 1.0 && anchor.m_20185_() < 3.0, "pulled toward each other");
        assertEquals(10.0, a0 - anchor.m_21223_(), 1e-4);   // 2.0 base × 5 on contact, once
        assertEquals(10.0, b0 - pulled.m_21223_(), 1e-4);
        // The anchor's last damage source must be the mod's gravitite_damage type.
        assertEquals(new ResourceLocation("toasts_bows", "gravitite_damage"),
                anchor.m_21225_().typeHolder().m_203543_().get().m_135782_());
    }

    @Test
    void valkyrieBowThunderballsFlyAtTheFullChargeTarget() {
        ServerPlayer p = TestGame.player();
        Zombie marked = zombie(0.5, 64, 12.5, 100);
        // A zombie nearer the player but off to the side; its health staying at 100 shows the
        // balls chase the marked target, not the closest one.
        Zombie nearer = zombie(-5.5, 64, 4.5, 100);
        List<Float> hits = TestGame.hurts(marked);
        int n0 = balls();
        TestGame.shoot(p, new ItemStack(Moditems.VALKYRIE_BOW.get()), 15);
        // A 15-tick draw spawns exactly three balls.
        assertEquals(3, balls() - n0);
        TestGame.ticks(60);
        // The first recorded hit is the arrow's own; the three 5.0 hits after it are the balls.
        assertEquals(List.of(5.0f, 5.0f, 5.0f), hits.subList(1, hits.size()));
        assertEquals(100, nearer.m_21223_());
    }

    @Test
    void valkyrieThunderballsKeepTheirTargetThroughASaveAndReload() {
        ServerPlayer p = TestGame.player();
        Zombie marked = zombie(0.5, 64, 12.5, 100);
        Zombie nearer = zombie(-5.5, 64, 4.5, 100);
        TestGame.shoot(p, new ItemStack(Moditems.VALKYRIE_BOW.get()), 15);
        TestGame.ticks(5);                             // the arrow has marked the target
        // Reloads the marked zombie and every thunderball; back.get(0) is taken to be the zombie,
        // so hurts is attached to the reloaded copy.
        List<Entity> back = TestGame.reload(TestGame.level.getAllEntities().stream()
                .filter(e -> e == marked || e instanceof ValkyrieThunderBall).toArray(Entity[]::new));
        List<Float> hits = TestGame.hurts((Zombie) back.get(0));
        TestGame.ticks(60);
        // Only the three ball hits appear, because the arrow struck before hurts was attached to
        // the reloaded zombie.
        assertEquals(List.of(5.0f, 5.0f, 5.0f), hits);
        assertEquals(100, nearer.m_21223_());
    }

    @Test
    void valkyrieBowBallCountFollowsTheDraw() {
        ServerPlayer p = TestGame.player();
        int n0 = balls();
        TestGame.shoot(p, new ItemStack(Moditems.VALKYRIE_BOW.get()), 5);    // power 0.26: 1 ball
        int n1 = balls();
        TestGame.shoot(p, new ItemStack(Moditems.VALKYRIE_BOW.get()), 10);   // power 0.67: 2 balls
        assertEquals(List.of(1, 2), List.of(n1 - n0, balls() - n1));
        List<ValkyrieThunderBall> two = TestGame.joined(ValkyrieThunderBall.class).subList(n1, n1 + 2);
        // With two balls, their mean x equals the player's x only when they are spread evenly to
        // both sides.
        assertEquals(p.m_20185_(), (two.get(0).m_20185_() + two.get(1).m_20185_()) / 2, 1e-6, "the fan is centred on the player");
    }

    @Test
    void bowsJoinTheBossLootAtTheConfiguredChance() {
        // A seeded RandomSource keeps the 1000 rolls per boss repeatable.
        RandomSource random = RandomSource.m_216335_(3);
        for (var boss : List.of(Map.entry(Aether.SLIDER.get(), Moditems.SLIDER_BOW.get()),
                Map.entry(Aether.VALKYRIE_QUEEN.get(), Moditems.VALKYRIE_BOW.get()))) {
            LootTable table = TestGame.server.getLootTable(boss.getKey().m_20677_());
            int drops = 0;
            for (int i = 0; i < 1000; i++)
                drops += (int) table.getRandomItems(random).stream().filter(s -> s.m_41720_() == boss.getValue()).count();
            // The accepted 441 to 559 drops out of 1000 is a band around 500.
            assertTrue(drops > 440 && drops < 560, "drops in 1000: " + drops);
        }
        // A third entity type's loot table must have no pools at all.
        assertTrue(TestGame.server.getLootTable(EntityType.f_20501_.m_20677_()).getPools().isEmpty());
    }

    @Test
    void sliderCoreMarksWithItsNinthFullShotForTwoHomingShots() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_6836_(20, new ItemStack(Moditems.SLIDER_CORE.get()));
        Zombie marked = zombie(0.5, 64, 10.5, 1000);
        List<Float> hits = TestGame.hurts(marked);
        ItemStack bow = new ItemStack(Items.f_42411_);
        for (int i = 0; i < 9; i++) TestGame.shoot(p, bow, 20);   // 8 full shots charge it, the 9th marks
        face(p, -40);
        for (int i = 0; i < 3; i++) TestGame.shoot(p, bow, 20);   // two home in, the third flies as aimed
        TestGame.ticks(20);
        // Eleven hits: nine from the first loop plus the two homing shots; the last shot, aimed at
        // -40, misses.
        assertEquals(11, hits.size());
    }

    @Test
    void sliderCoreRitualKillingAWardenOutOfSight() {
        ServerPlayer p = TestGame.player("Slider");
        // Health 1, so a single hit kills the warden.
        Warden warden = TestGame.target(EntityType.f_217015_.m_20615_(TestGame.level), 0.5, 64, 9.5, 1);
        TestGame.level.m_7967_(warden);
        TestGame.shoot(p, new ItemStack(Moditems.SLIDER_BOW.get()), 20);
        TestGame.ticks(1);                                          // the arrow is past z 2: a wall goes up behind it
        for (int y = 64; y <= 66; y++) TestGame.level.m_46597_(new BlockPos(0, y, 1), Blocks.f_50069_.m_49966_());
        TestGame.ticks(5);
        // The wall comes down before the assertions, so a failing one leaves no blocks behind.
        for (int y = 64; y <= 66; y++) TestGame.level.m_46597_(new BlockPos(0, y, 1), Blocks.f_50016_.m_49966_());
        assertFalse(warden.m_6084_());
        // Both the player's ritual state and the dropped core are checked.
        assertTrue(TestGame.ritualDone(p, Moditems.SLIDER_CORE.get()));
        assertTrue(TestGame.dropped(Moditems.SLIDER_CORE.get()));
    }

    @Test
    void valkyrieCoreSendsTwoSmallThunderballsEverySixthFullShot() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_6836_(20, new ItemStack(Moditems.VALKYRIE_CORE.get()));
        Zombie z = zombie(0.5, 64, 4.5, 100);
        List<Float> hits = TestGame.hurts(z);
        int n0 = balls();
        ItemStack bow = new ItemStack(Items.f_42411_);
        TestGame.shoot(p, bow, 20);
        TestGame.ticks(40);
        // The first full shot's two small balls each hit for 2.5.
        assertEquals(2, hits.stream().filter(h -> h == 2.5f).count());
        for (int i = 0; i < 5; i++) TestGame.shoot(p, bow, 20);
        // Five more shots add no balls, so the count stays at two.
        assertEquals(2, balls() - n0);
        TestGame.shoot(p, bow, 20);
        // The seventh shot, six after the first, adds two more.
        assertEquals(4, balls() - n0);
    }

    @Test
    void valkyrieCoreRitualTenThunderballKillsInAStorm() {
        ServerPlayer p = TestGame.player("Valkyrie");
        TestGame.level.setWeather(true, true);
        // Twelve 1-hp zombies in a 3 by 4 grid 0.6 apart, x 4.5 to 5.7 and z 6.5 to 8.3, to give
        // the balls kills to make.
        for (int i = 0; i < 12; i++) zombie(4.5 + (i % 3) * 0.6, 64, 6.5 + (i / 3) * 0.6, 1);
        ItemStack bow = new ItemStack(Moditems.VALKYRIE_BOW.get());
        // At most four 15-tick shots, each followed by 30 ticks, stopping as soon as the ritual is
        // done.
        for (int i = 0; i < 4 && !TestGame.ritualDone(p, Moditems.VALKYRIE_CORE.get()); i++) { TestGame.shoot(p, bow, 15); TestGame.ticks(30); }
        // The storm is ended before asserting, so a failure leaves no weather set.
        TestGame.level.setWeather(false, false);
        assertTrue(TestGame.ritualDone(p, Moditems.VALKYRIE_CORE.get()));
        assertTrue(TestGame.dropped(Moditems.VALKYRIE_CORE.get()));
    }
}

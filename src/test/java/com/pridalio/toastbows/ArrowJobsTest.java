/*
 * Tests the mod's arrows, their effects and the Whistling arrow in the TestGame harness. Ammo goes
 * in the off hand and is fired from a vanilla Items stack; the test then advances ticks. It
 * asserts on recorded hurt amounts, velocities, attribute values, effect amplifiers and what
 * survives TestGame.reload. Tests that place blocks remove them before their assertions.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.entity.EchoArrow;
import com.pridalio.toastbows.entity.WhistlingArrowFlying;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The Whistling arrow, the mod's arrows shot from a vanilla bow, and the effects they and the bows leave. */
class ArrowJobsTest {
    /**
     * The same empty config map as the other test classes, so the expected numbers follow the
     * defaults.
     */
    @BeforeAll
    static void start() {
        TestGame.start(Map.of());
    }

    @AfterEach
    void clear() {
        TestGame.clear();
    }

    /** Shoots one {@code ammo} arrow (held in the off hand) from a vanilla bow drawn 19 ticks (no crit); returns the arrow. */
    static AbstractArrow shootArrow(ServerPlayer p, Item ammo) {
        // Eight arrows so the one shot has ammo; each call overwrites the off hand.
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ammo, 8));
        TestGame.shoot(p, new ItemStack(Items.f_42411_), 19);
        return TestGame.arrowOf(p);
    }

    @Test
    void diamondArrowDeals1point3Times() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(5);
        List<Float> hurts = TestGame.hurts(z);
        // flyToHit's int result, named vanilla, is the reference: the diamond arrow's single
        // recorded hit must equal it times 1.3.
        int vanilla = TestGame.flyToHit(shootArrow(p, Moditems.DIAMOND_ARROW.get()));
        assertEquals(1, hurts.size());
        assertEquals(vanilla * 1.3F, hurts.get(0), 1e-4);
    }

    @Test
    void waterArrowKeepsSpeedAndHeightInWater() {
        // Fills x 0, y 64 to 67, z 2 to 30 with the block both arrows then fly through.
        for (int y = 64; y <= 67; y++)
            for (int z = 2; z <= 30; z++) TestGame.level.m_46597_(new BlockPos(0, y, z), Blocks.f_49990_.m_49966_());
        ServerPlayer p = TestGame.player();
        Vec3[] before = new Vec3[2], after = new Vec3[2];
        List<Item> ammo = List.of(Moditems.WATER_ARROW.get(), Items.f_42412_);
        for (int i = 0; i < 2; i++) {
            AbstractArrow arrow = shootArrow(p, ammo.get(i));
            TestGame.ticks(2);
            // Velocity is sampled after 2 ticks and again 2 ticks later.
            before[i] = arrow.m_20184_();
            TestGame.ticks(2);
            after[i] = arrow.m_20184_();
        }
        // Removed before the assertions, so a failing one leaves no blocks behind.
        for (int y = 64; y <= 67; y++)
            for (int z = 2; z <= 30; z++) TestGame.level.m_46597_(new BlockPos(0, y, z), Blocks.f_50016_.m_49966_());
        // Two ticks at 0.99 drag each: after must equal before times 0.9801, which leaves no room
        // for gravity or any slowing by the water.
        assertEquals(0, before[0].m_82490_(0.99 * 0.99).m_82554_(after[0]), 1e-6, "only air drag, no gravity");
        // The plain arrow must keep under 40 % of its speed over the same two ticks.
        assertTrue(after[1].m_82553_() < before[1].m_82553_() * 0.4, "a plain arrow is slowed");
    }

    @Test
    void echoArrowExplosionHurtsASecondMobWithinTwoBlocks() {
        ServerPlayer p = TestGame.player();
        // Second arguments 5.5, 7 and 9.5: the second zombie is 1.5 past the first and the far one
        // 4, so only the second is inside the two-block blast.
        Zombie first = TestGame.zombie(0.5, 5.5, 40), second = TestGame.zombie(0.5, 7, 40), far = TestGame.zombie(0.5, 9.5, 40);
        List<Float> hurts1 = TestGame.hurts(first), hurts2 = TestGame.hurts(second), hurts3 = TestGame.hurts(far);
        p.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Moditems.ECHO_ARROW.get()));
        TestGame.shoot(p, new ItemStack(Items.f_42411_), 20);
        // Draw power is taken as speed over 3, capped at 1.
        float power = (float) Math.min(1.0, TestGame.arrowOf(p).m_20184_().m_82553_() / 3.0);
        TestGame.ticks(5);
        assertEquals(1, hurts1.size());
        assertEquals(2.0F * power * 3.0F, hurts1.get(0), 1e-4F, "base 2 x power (speed / 3) x 3");
        // The second mob must record the same damage list as the first.
        assertEquals(hurts1, hurts2);
        assertEquals(List.of(), hurts3);
    }

    @Test
    void echoArrowKeepsItsDrawPowerThroughASaveAndReload() {
        ServerPlayer p = TestGame.player();
        List<Float> hurts = TestGame.hurts(TestGame.zombie(0.5, 9.5, 40));
        AbstractArrow arrow = shootArrow(p, Moditems.ECHO_ARROW.get());
        float power = (float) Math.min(1.0, arrow.m_20184_().m_82553_() / 3.0);
        TestGame.ticks(1);                             // the arrow has taken its draw power from its speed
        // reload returns the new entities; the first must still be an EchoArrow.
        assertInstanceOf(EchoArrow.class, TestGame.reload(arrow).get(0));
        TestGame.ticks(5);
        // Damage still uses the power measured before the reload.
        assertEquals(List.of(2.0F * power * 3.0F), hurts);
    }

    @Test
    void meltyArrowsStackMeltyUpToThreeAndItBurnsFivePerStack() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 4.5, 200);
        List<Float> hurts = TestGame.hurts(z);
        // Four hits 3 ticks apart, one more than the stack cap.
        for (int i = 0; i < 4; i++) {
            shootArrow(p, Moditems.MELTY_ARROW.get());
            TestGame.ticks(3);
        }
        // Amplifier 2 means three stacks.
        assertEquals(2, z.m_21124_(ModEffects.MELTY.get()).m_19564_(), "three stacks at most");
        // Drops the arrow hits so that only the burn ticks are counted next.
        hurts.clear();
        TestGame.ticks(10);
        assertEquals(List.of(15.0F), hurts, "5 x 3 stacks every 10 ticks");
        assertEquals("meltydamage", z.m_21225_().m_19385_());
        TestGame.ticks(40);
        assertNull(z.m_21124_(ModEffects.MELTY.get()), "melty lasts 2 s");
    }

    @Test
    void bindArrowBindsAndCutsSpeed99Percent() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(4);
        double speed = z.m_21133_(Attributes.f_22279_);
        TestGame.flyToHit(shootArrow(p, Moditems.BIND_ARROW.get()));
        assertNotNull(z.m_21124_(ModEffects.BIND.get()));
        // Speed drops to 1 % while bound; 6 ticks later, past the 5-tick duration, it is back to
        // the stored value.
        assertEquals(speed * 0.01, z.m_21133_(Attributes.f_22279_), 1e-6);
        TestGame.ticks(6);
        assertNull(z.m_21124_(ModEffects.BIND.get()), "bind lasts 5 ticks");
        assertEquals(speed, z.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test
    void brokenArrowDeals2point4AndBreaksFortyPercentArmor() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(4);
        List<Float> hurts = TestGame.hurts(z);
        AbstractArrow arrow = shootArrow(p, Moditems.BROKEN_ARROW.get());
        // The 2.4 base damage is already set at spawn, before any flight.
        assertEquals(2.4, arrow.m_36789_(), 1e-9);
        int vanilla = TestGame.flyToHit(arrow);
        // The single hit equals flyToHit's vanilla value.
        assertEquals(List.of((float) vanilla), hurts);
        assertEquals(2 * 0.6, z.m_21133_(Attributes.f_22284_), 1e-6, "Broken Shield: -40 % armor");
        // 60 ticks later the armor is back to its full 2.
        TestGame.ticks(60);
        assertEquals(2, z.m_21133_(Attributes.f_22284_), 1e-6, "gone after 60 ticks");
    }

    @Test
    void modArrowsKeepTheirTypeAndPickupThroughSaveAndReload() {
        ServerPlayer p = TestGame.player();
        // Six arrow types; each shot is reloaded at once and must keep both its class and
        // Pickup.ALLOWED.
        for (Item ammo : List.of(Moditems.DIAMOND_ARROW.get(), Moditems.WATER_ARROW.get(), Moditems.ECHO_ARROW.get(),
                Moditems.MELTY_ARROW.get(), Moditems.BIND_ARROW.get(), Moditems.BROKEN_ARROW.get())) {
            AbstractArrow arrow = shootArrow(p, ammo);
            AbstractArrow reloaded = (AbstractArrow) TestGame.reload(arrow).get(0);
            assertEquals(arrow.getClass(), reloaded.getClass(), ammo.toString());
            assertEquals(AbstractArrow.Pickup.ALLOWED, reloaded.f_36705_);
        }
    }

    @Test
    void fieryBurnsPerLayerAndSpeedsUp() {
        Zombie z = TestGame.zombie(4);
        List<Float> hurts = TestGame.hurts(z);
        double speed = z.m_21133_(Attributes.f_22279_);
        // Amplifier 2 is three layers: speed times 1.15 and 1.5 per burn.
        z.m_7292_(new MobEffectInstance(ModEffects.FIERY.get(), 60, 2));
        assertEquals(speed * 1.15, z.m_21133_(Attributes.f_22279_), 1e-6, "+5 % speed a layer");
        TestGame.ticks(10);
        // Ten ticks give two burns 5 ticks apart, 0.5 times 3 each.
        assertEquals(List.of(1.5F, 1.5F), hurts, "0.5 a layer every 5 ticks");
        assertEquals("fierydamage", z.m_21225_().m_19385_());
    }

    @Test
    void whistlingArrowPiercesForTenAndReturnsOnSecondUse() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(4);
        List<Float> hurts = TestGame.hurts(z);
        ItemStack whistle = new ItemStack(Moditems.WHISTLING_ARROW.get());
        p.m_21008_(InteractionHand.MAIN_HAND, whistle);
        whistle.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        // The thrown arrow is found within 4 blocks of the player's bounding box.
        WhistlingArrowFlying arrow = TestGame.level.m_6443_(WhistlingArrowFlying.class, p.m_20191_().m_82400_(4), a -> true).get(0);
        TestGame.ticks(5);
        // One 10.0 hit, and the arrow carries on more than a block past the zombie.
        assertEquals(List.of(10.0F), hurts);
        assertTrue(arrow.m_20189_() > z.m_20189_() + 1, "pierces on");
        // A second use of the same stack turns the flying arrow back.
        whistle.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        assertTrue(arrow.isReturning());
        TestGame.ticks(20);
        assertTrue(arrow.m_213877_(), "caught by its owner");
        // The stack count is still 1 after the catch, so the throw did not use it up.
        assertEquals(1, whistle.m_41613_(), "reusable");
    }

    @Test
    void whistlingArrowFacesItsFlightAndPunchPushesAlongIt() {
        ServerPlayer p = TestGame.player();
        p.m_7678_(0.5, 64, 0.5, -90, -5);   // looking east (+x), a little up
        Zombie z = TestGame.zombie(4.5, 0.5, 20);
        ItemStack whistle = new ItemStack(Moditems.WHISTLING_ARROW.get());
        // A level 2 Enchantments.f_44989_, which the push assertion below calls Punch II.
        whistle.m_41663_(Enchantments.f_44989_, 2);
        p.m_21008_(InteractionHand.MAIN_HAND, whistle);
        whistle.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        WhistlingArrowFlying arrow = TestGame.level.m_6443_(WhistlingArrowFlying.class, p.m_20191_().m_82400_(4), a -> true).get(0);
        TestGame.ticks(1);
        Vec3 v = arrow.m_20184_();
        assertTrue(v.f_82479_ > 0 && v.f_82480_ > 0);
        // Expects yaw atan2(x, z) and pitch atan2(y, horizontal length) of the velocity, in
        // degrees.
        assertEquals(Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)), arrow.m_146908_(), 1e-3, "yaw as a plain arrow's");
        assertEquals(Math.toDegrees(Math.atan2(v.f_82480_, v.m_165924_())), arrow.m_146909_(), 1e-3, "pitch as a plain arrow's");
        TestGame.ticks(3);
        // Expected push along x is 1.2: the hit's 0.4 halved, plus 1.0.
        assertEquals(0.4 / 2 + 1.0, z.m_20184_().f_82479_, 1e-6, "the hit's 0.4, then Punch II's 1.0 away from the shooter");
    }

    @Test
    void whistlingArrowBouncesOffAWallAndReturnsAfterSevenSeconds() {
        // A wall at z -6, y 64 to 67, in the path of a throw facing yaw 180.
        for (int y = 64; y <= 67; y++) TestGame.level.m_46597_(new BlockPos(0, y, -6), Blocks.f_50069_.m_49966_());
        ServerPlayer p = TestGame.player();
        p.m_7678_(0.5, 64, 0.5, 180, 0);
        ItemStack whistle = new ItemStack(Moditems.WHISTLING_ARROW.get());
        whistle.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        WhistlingArrowFlying arrow = TestGame.level.m_6443_(WhistlingArrowFlying.class, p.m_20191_().m_82400_(4), a -> true).get(0);
        boolean bounced = false;
        // Over 8 ticks, a single jump of more than 2 blocks in z marks the bounce.
        for (int i = 0; i < 8; i++) {
            double z = arrow.m_20189_();
            TestGame.ticks(1);
            bounced |= arrow.m_20189_() > z + 2;
        }
        assertTrue(bounced, "thrown back 3 blocks from the wall");
        // After 8 + 131 = 139 ticks the arrow is still outbound; one tick later, at 140 (7 s at 20
        // ticks a second), it is returning.
        TestGame.ticks(131);
        assertFalse(arrow.isReturning());
        TestGame.ticks(1);
        assertTrue(arrow.isReturning());
        for (int y = 64; y <= 67; y++) TestGame.level.m_46597_(new BlockPos(0, y, -6), Blocks.f_50016_.m_49966_());
    }
}

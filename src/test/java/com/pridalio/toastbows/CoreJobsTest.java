/*
 * Checks what each core does when carried while shooting a plain vanilla bow: Daedalus sky shots,
 * Snow snowballs, Shadow clones, Vortex phantom arrows, the Singularity black hole, and the Master
 * core's shorter draw and aim bonus. Each test builds its player with carrying, fires through shot
 * and reads the spawned entities back through TestGame. TestGame.clear runs after each test. Times
 * are in ticks, 20 to a second.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.entity.AbundanceClone;
import com.pridalio.toastbows.entity.SingularityEntity;
import com.pridalio.toastbows.entity.SnowProjectile;
import com.pridalio.toastbows.entity.VortexPhantomArrow;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.MasterCoreItem;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** What each carried core of the ITEMS group computes, shooting a vanilla bow. */
class CoreJobsTest {
    @BeforeAll
    static void start() { TestGame.start(Map.of()); }

    @AfterEach
    void clear() { TestGame.clear(); }

    /** A player holding a bow, with {@code core} carried in the inventory (slot 20). */
    static ServerPlayer carrying(ItemStack core) {
        ServerPlayer p = TestGame.player();
        // The held bow is the stack that shot later draws, read back from the main hand.
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        p.m_150109_().m_6836_(20, core);
        return p;
    }

    /**
     * Draws the main-hand stack for draw ticks and returns the arrow it left; 20 ticks is a full
     * vanilla bow draw.
     */
    static AbstractArrow shot(ServerPlayer p, int draw) {
        TestGame.shoot(p, p.m_21205_(), draw);
        return TestGame.arrowOf(p);
    }

    @Test
    void daedalusCoreSendsEverySixthFullShotFromTheSky() {
        ServerPlayer p = carrying(new ItemStack(Moditems.DAEDALUS_CORE.get()));
        TestGame.level.m_46597_(new BlockPos(0, 65, 8), Blocks.f_50069_.m_49966_());   // the aim point, on a wall
        double eye = p.m_20188_();
        // Of seven full shots, the first and seventh come from the sky, so the count runs 1, 7, 13
        // and so on, every sixth starting with the first. A sky arrow starts 5 blocks above the
        // eye and beyond z 7.5, by the aim point, while a normal one starts 0.1 below the eye near
        // the player.
        for (int shot = 1; shot <= 7; shot++) {
            AbstractArrow a = shot(p, 20);
            boolean fromSky = shot == 1 || shot == 7;
            assertEquals(fromSky ? eye + 5.0 : eye - 0.1, a.m_20186_(), 1e-6, "shot " + shot);
            assertEquals(fromSky, a.m_20189_() > 7.5, "shot " + shot);
        }
    }

    @Test
    void snowCoreHitSummonsFourBigSnowballsThenWaits() {
        ServerPlayer p = carrying(new ItemStack(Moditems.SNOWBOW_CORE.get()));
        TestGame.zombie(4);
        TestGame.flyToHit(shot(p, 20));
        List<SnowProjectile> balls = TestGame.joined(SnowProjectile.class);
        assertEquals(4, balls.size());
        // Each ball has scale and damage 5, and its width of 1.25 is the vanilla snowball's 0.25
        // times that scale.
        for (SnowProjectile b : balls) {
            assertEquals(5.0F, b.getScale());
            assertEquals(5.0F, b.getDamage());
            assertEquals(1.25F, b.m_20205_(), "its box scales too");
        }
        // A second hit right away adds no balls, so the count stays at 4.
        TestGame.flyToHit(shot(p, 20));
        assertEquals(4, TestGame.joined(SnowProjectile.class).size());
    }

    @Test
    void shadowCoreSummonsAClonePerTwentySecondsHalvedByTheMasterCore() {
        ServerPlayer p = carrying(new ItemStack(Moditems.SHADOW_CORE.get()));
        TestGame.zombie(6);
        // Clones may already exist, so the new one is found by its index after the earlier count.
        int before = TestGame.joined(AbundanceClone.class).size();
        shot(p, 20);
        AbundanceClone clone = TestGame.joined(AbundanceClone.class).get(before);
        // After 100 ticks (5 s) the clone is still there and has fired arrows marked
        // toasts_clone_bow at 1.6 damage, 80 % of the plain 2.0; one tick later it is gone.
        TestGame.ticks(100);
        assertFalse(clone.m_213877_());
        assertTrue(TestGame.joined(AbstractArrow.class).stream()                // its arrows, at 80 %
                .anyMatch(a -> a.getPersistentData().m_128441_("toasts_clone_bow") && Math.abs(a.m_36789_() - 1.6) < 1e-6));
        TestGame.ticks(1);
        assertTrue(clone.m_213877_());                                   // 5 s
        shot(p, 20);                                                     // 6 s after the first: no clone
        assertEquals(before + 1, TestGame.joined(AbundanceClone.class).size());
        p.m_150109_().m_6836_(21, new ItemStack(Moditems.MASTER_CORE.get()));
        // The second shot ended 121 ticks after the first. Waiting 59 more and drawing for 20 puts
        // the third release exactly 200 ticks (10 s) after the first, which passes only because
        // the Master core halves the 20 s wait.
        TestGame.ticks(200 - 121 - 20);
        shot(p, 20);                                                     // 10 s after the first, with the Master core
        assertEquals(before + 2, TestGame.joined(AbundanceClone.class).size());
    }

    @Test
    void vortexCoreHitSendsTwoPhantomsAtThirtyPercent() {
        ServerPlayer p = carrying(new ItemStack(Moditems.VORTEX_CORE.get()));
        Zombie z = TestGame.zombie(4);
        List<Float> hurts = TestGame.hurts(z);
        TestGame.flyToHit(shot(p, 20));
        List<VortexPhantomArrow> phantoms = TestGame.joined(VortexPhantomArrow.class);
        assertEquals(2, phantoms.size());
        // Each phantom's base damage is 0.3 times the first hurt amount the zombie took, e.g. 1.8
        // for a hit of 6.
        for (VortexPhantomArrow ph : phantoms) assertEquals(0.3 * hurts.get(0), ph.m_36789_(), 1e-4);
        // A shot right after the hit carries no charge tag, so a second pair of phantoms cannot
        // follow at once.
        assertFalse(shot(p, 20).getPersistentData().m_128471_("toasts_vortex_core_charge"));   // within 3 s
    }

    @Test
    void singularityCoreHitLeavesAPullingBlackHoleForFiveSeconds() {
        ServerPlayer p = carrying(new ItemStack(Moditems.SINGULARITY_CORE.get()));
        TestGame.zombie(4);
        Zombie aside = TestGame.zombie(4);
        aside.m_6034_(3.5, 64, 4.5);
        aside.m_21557_(false);                                           // NoAI mobs are not pushed
        TestGame.flyToHit(shot(p, 20));
        // The distance is taken when the hole appears; ten ticks later the pulled zombie must be
        // over half a block closer.
        SingularityEntity hole = TestGame.joined(SingularityEntity.class).get(0);
        double dist = aside.m_20182_().m_82554_(hole.m_20182_());
        TestGame.ticks(10);
        assertTrue(aside.m_20182_().m_82554_(hole.m_20182_()) < dist - 0.5);
        // By 110 ticks after the hit, past its 5 s, the hole must be gone.
        TestGame.ticks(100);
        assertTrue(hole.m_213877_());
    }

    @Test
    void masterCoreInTheCaseHalvesTheDrawAndMarksAnAimWorthFortyPercentMore() {
        ServerPlayer p = carrying(TestGame.caseWith(Moditems.MASTER_CORE.get()));
        Zombie z = TestGame.zombie(4);
        List<Float> hurts = TestGame.hurts(z);
        // With the Master core carried in a case, a 10-tick draw, half the usual 20, already
        // counts as full.
        AbstractArrow a = shot(p, 10);
        assertTrue(a.m_36792_());                                        // 10 ticks drew fully
        // With no marked aim yet, the first hit's hurt must equal the value flyToHit returns, so
        // no bonus applies.
        a.m_36762_(false);
        assertEquals(TestGame.flyToHit(a), hurts.get(0), 1e-4);
        TestGame.ticks(2);
        // Turns the player to face aimPosition, using yaw atan2(-dx, dz) and pitch -atan2(dy,
        // horizontal distance) in degrees, with the player placed at (0.5, 64, 0.5).
        Vec3 d = MasterCoreItem.aimPosition(p).m_82546_(p.m_146892_());
        p.m_7678_(0.5, 64, 0.5, (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)),
                (float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
        a = shot(p, 10);
        a.m_36762_(false);
        // Shooting at the marked aim adds 40 %: a hit whose flyToHit value is 5 must hurt 7.
        assertEquals(1.4 * TestGame.flyToHit(a), hurts.get(1), 1e-4);
    }
}

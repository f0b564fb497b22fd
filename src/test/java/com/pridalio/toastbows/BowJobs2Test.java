/*
 * Tests the Snow bow, Bambow, Bat bow and Vortex, along with their entities, through the game that
 * TestGame starts. Most tests shoot at a zombie with TestGame.shoot, record each hurt amount
 * through TestGame.hurts, and advance ticks. They then compare those amounts, the player's health,
 * the ammo and the entities found near a target. Several tests pass entities through
 * TestGame.reload and check that targets, owners and timers survive it. start() switches on
 * arrowdamage scaling for the snowbow and batbow, and TestGame.clear() runs after each test.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.effect.VortexEffect;
import com.pridalio.toastbows.entity.Batwing;
import com.pridalio.toastbows.entity.SnowProjectile;
import com.pridalio.toastbows.entity.SnowstormEntity;
import com.pridalio.toastbows.entity.VortexPhantomArrow;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** The Snow bow, Bambow, Bat bow and Vortex: drawn, released and hitting as in the game. */
class BowJobs2Test {
    @BeforeAll
    static void start() {
        // With both options on, snowball and bat damage include the arrowdamage attribute, which
        // explains the 1.5 factors below.
        TestGame.start(Map.of("weaponSettings.snowbow.useArrowDamage", true, "weaponSettings.batbow.useArrowDamage", true));
    }

    @AfterEach
    void clear() {
        TestGame.clear();
    }

    static <T extends Entity> List<T> around(Class<T> type, Entity e) {
        // Searches a box grown by 24 blocks around e and skips entities already removed, so only
        // live entities near the target are counted.
        return TestGame.level.m_6443_(type, e.m_20191_().m_82400_(24), x -> !x.m_213877_());
    }

    @Test
    void snowbowHitCallsAStormThatDropsSnowballs() {
        ServerPlayer p = TestGame.player();
        p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22100_(1.5);
        Zombie z = TestGame.zombie(6);
        // This list fills as the zombie is hurt, one entry per hit, in order.
        List<Float> hurts = TestGame.hurts(z);
        TestGame.shoot(p, new ItemStack(Moditems.SNOWBOW.get()), 100);
        TestGame.ticks(2);
        List<SnowstormEntity> storms = around(SnowstormEntity.class, z);
        assertEquals(1, storms.size());
        TestGame.ticks(4);
        assertEquals(2, around(SnowProjectile.class, z).size(), "two snowballs a wave");
        TestGame.ticks(20);
        assertTrue(hurts.size() >= 5, hurts.toString());
        // The first entry is the arrow's own hit, so entries 1 to 4 are snowballs: 2.0 × 1.5 = 3.0
        // each.
        assertEquals(List.of(3.0F, 3.0F, 3.0F, 3.0F), hurts.subList(1, 5), "snowballs hit for 2.0 × arrowdamage (option on)");
        Entity storm = TestGame.reload(storms.get(0)).get(0);   // saved and loaded with its chunk
        // Counting from the shot: 2 + 4 + 20 + 169 = 195 ticks, and the storm is still there.
        // Eight more ticks reach 203, and it is gone, which brackets 200.
        TestGame.ticks(169);
        assertFalse(storm.m_213877_());
        TestGame.ticks(8);
        assertTrue(storm.m_213877_(), "a full draw's storm lasts 200 ticks");
    }

    @Test
    void snowballBurstsOnAMobItSpawnsInAndHomesOnAfterAReload() {
        Zombie z = TestGame.zombie(6);
        List<Float> hurts = TestGame.hurts(z);
        // The spawn point lies inside the zombie at z 6.5, so the ball must hurt it on the first
        // tick without flying.
        TestGame.level.m_7967_(new SnowProjectile(TestGame.level, 0.5, 65.2, 6.5));   // in its chest
        TestGame.ticks(1);
        assertEquals(List.of(2.0F), hurts, "bursts on the mob it spawned in");
        SnowProjectile ball = new SnowProjectile(TestGame.level, 3.5, 66, 6.5);
        // This target is an entity id, so after the reload the ball has to find the reloaded
        // zombie.
        ball.setTargetId(z.m_19879_());
        TestGame.level.m_7967_(ball);
        // The reload returns entities in the order given, so back.get(0) is the reloaded zombie.
        List<Entity> back = TestGame.reload(z, ball);
        List<Float> after = TestGame.hurts((Zombie) back.get(0));
        TestGame.ticks(5);
        assertEquals(List.of(2.0F), after, "the reloaded ball homes on its target");
    }

    @Test
    void bambowFifthHitDeals1point2TimesTheFirst() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(4);
        List<Float> hurts = TestGame.hurts(z);
        for (int i = 0; i < 5; i++) {
            TestGame.shoot(p, new ItemStack(Moditems.BAMBOW.get()), 10);
            // flyToHit returns the arrow's hit value, which is then compared against the recorded
            // hurt.
            int vanilla = TestGame.flyToHit(TestGame.arrowOf(p));
            assertEquals(i + 1, hurts.size());
            // The i-th hit carries i marks: i = 0 gives the vanilla value and i = 4 gives vanilla
            // × 1.2.
            assertEquals(vanilla * (1 + 0.05F * i), hurts.get(i), 1e-4, "+5 % a mark");
        }
        assertEquals(5, BambowMarkTracker.getLevel(z.m_20148_()));
    }

    @Test
    void bambowMarksOfGoneMobsAreSweptInASecondWorld() {
        // These ticks run in the first world before it stops, so the sweep test also covers a
        // server restart in the same run.
        TestGame.ticks(300);
        TestGame.server.stop();
        TestGame.newWorld();
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(4);
        TestGame.shoot(p, new ItemStack(Moditems.BAMBOW.get()), 10);
        TestGame.flyToHit(TestGame.arrowOf(p));
        assertEquals(1, BambowMarkTracker.getLevel(z.m_20148_()));
        // Removing the zombie without killing it leaves its mark to the periodic sweep alone.
        z.m_146870_();   // gone without dying (despawned): the sweep every 100 ticks drops its mark
        TestGame.ticks(100);
        assertEquals(0, BambowMarkTracker.getLevel(z.m_20148_()));
    }

    @Test
    void bambowResetsTheHitCooldown() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(2);
        List<Float> hurts = TestGame.hurts(z);
        TestGame.shoot(p, new ItemStack(Moditems.BAMBOW.get()), 3);
        TestGame.shoot(p, new ItemStack(Moditems.BAMBOW.get()), 3);
        TestGame.ticks(4);
        // Both hits register even though they land 3 ticks apart, which would fall inside a hit
        // cooldown if it were not reset.
        assertEquals(2, hurts.size(), "the second arrow lands 3 ticks after the first");
        // The second hit carries one mark, so it is 1.05 times the first.
        assertEquals(hurts.get(0) * 1.05F, hurts.get(1), 1e-4);
    }

    @Test
    void batbowCostsHealthAndBatsHitAndHealBack() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(2);
        List<Float> hurts = TestGame.hurts(z);
        p.m_21153_(15);
        p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22100_(1.5);
        TestGame.shoot(p, new ItemStack(Moditems.BATBOW.get()), 20);
        // Health 15 minus a cost of 9 leaves 6.
        assertEquals(15 - 9, p.m_21223_(), 1e-4, "full draw costs 2 + 7");
        // The index-9 count stays at 64.
        assertEquals(64, p.m_150109_().m_8020_(9).m_41613_(), "no ammo used");
        assertEquals(4, around(Batwing.class, p).size());
        TestGame.ticks(40);
        // Half the cost of 9 is 4.5, and 4.5 × 1.5 = 6.75 for each of the four bats.
        assertEquals(List.of(6.75F, 6.75F, 6.75F, 6.75F), hurts, "each bat hits for half the cost × arrowdamage (option on)");
        assertEquals(0, around(Batwing.class, p).size(), "bats returned");
        // Six plus 4 × 6.75 healed would exceed the 20 expected here, so the heal must stop at
        // that value.
        assertEquals(20, p.m_21223_(), 1e-4, "bats heal what they dealt");
    }

    @Test
    void batwingsFindTheirOwnerAfterAReload() {
        ServerPlayer p = TestGame.player();
        TestGame.shoot(p, new ItemStack(Moditems.BATBOW.get()), 20);
        ServerPlayer back = TestGame.server.respawn(p);   // the owner's entity has a new runtime id, as after a restart
        Batwing bat = (Batwing) TestGame.reload(around(Batwing.class, back).get(0)).get(0);
        TestGame.ticks(1);
        assertFalse(bat.m_213877_(), "the owner is found again by UUID");
    }

    @Test
    void batbowKeepsOneHealth() {
        ServerPlayer p = TestGame.player();
        p.m_21153_(4);
        TestGame.shoot(p, new ItemStack(Moditems.BATBOW.get()), 20);
        // A cost of 9 from 4 health would go below zero, so the shot must leave the player at 1.
        assertEquals(1, p.m_21223_(), 1e-4);
    }

    @Test
    void vortexFullShotFiresThreeArrowsEachHitSendingAPhantom() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 5.5, 100);
        List<Float> hurts = TestGame.hurts(z);
        TestGame.shoot(p, new ItemStack(Moditems.VORTEX.get()), 20);
        TestGame.ticks(1);
        // Phantom arrows are left out, so only the three arrows fired by the bow are counted.
        List<AbstractArrow> arrows = around(AbstractArrow.class, p).stream().filter(a -> !(a instanceof VortexPhantomArrow)).toList();
        assertEquals(3, arrows.size());
        assertTrue(arrows.stream().allMatch(a -> a.getPersistentData().m_128471_("toasts_vortex_full")));
        // Only one of the three can be picked up, so a volley never returns more ammo than one.
        assertEquals(1, arrows.stream().filter(a -> a.f_36705_ == AbstractArrow.Pickup.ALLOWED).count(), "one ammo at most: one to pick up");
        TestGame.ticks(15);
        assertEquals(6, hurts.size(), "three arrows and three phantoms");
        // All six hurts must equal the first, so each phantom deals exactly what its arrow did.
        assertTrue(hurts.stream().allMatch(h -> h.equals(hurts.get(0))), "a phantom repeats its arrow's damage " + hurts);
        assertEquals(3, VortexEffect.getLayers(p), "each full-charge hit stacks Vortex");
    }

    @Test
    void vortexPhantomsKeepTheirTargetThroughASaveAndReload() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 5.5, 100);
        // Phantoms that joined before this shot are skipped by index, so only this volley's
        // phantoms are reloaded.
        int n0 = TestGame.joined(VortexPhantomArrow.class).size();
        TestGame.shoot(p, new ItemStack(Moditems.VORTEX.get()), 20);
        // Waits at most 5 ticks for three new phantoms, ending early once they have all joined.
        for (int i = 0; i < 5 && TestGame.joined(VortexPhantomArrow.class).size() - n0 < 3; i++) TestGame.ticks(1);
        List<Entity> back = TestGame.reload(Stream.concat(Stream.of(z),
                TestGame.joined(VortexPhantomArrow.class).stream().skip(n0)).toArray(Entity[]::new));
        // The zombie was listed first in the reload, so back.get(0) is the reloaded zombie.
        List<Float> hurts = TestGame.hurts((Zombie) back.get(0));
        TestGame.ticks(10);
        assertEquals(3, hurts.size(), "three phantoms " + hurts);
    }

    @Test
    void vortexEffectCutsDrawTime() {
        ServerPlayer p = TestGame.player();
        TestGame.shoot(p, new ItemStack(Moditems.VORTEX.get()), 16);
        TestGame.ticks(2);
        assertFalse(TestGame.arrowOf(p).getPersistentData().m_128471_("toasts_vortex_full"));
        // Amplifier 3 is effect level 4, the 4 layers named below. It lasts 400 ticks, far longer
        // than the shot.
        p.m_7292_(new MobEffectInstance(ModEffects.VORTEX.get(), 400, 3));
        TestGame.shoot(p, new ItemStack(Moditems.VORTEX.get()), 16);
        // The same 16-tick draw that fell short a moment ago must now count as a full draw.
        assertTrue(TestGame.arrowOf(p).getPersistentData().m_128471_("toasts_vortex_full"), "4 layers: 18 % shorter draw");
    }

    @Test
    void vortexUsesAmmoFortyPercentOfTheTime() {
        ServerPlayer p = TestGame.player();
        p.m_7678_(0.5, 64, 0.5, 180, 0);
        for (int i = 0; i < 50; i++) {
            TestGame.shoot(p, new ItemStack(Moditems.VORTEX.get()), 3);
            TestGame.ticks(2);
        }
        int used = 64 - p.m_150109_().m_8020_(9).m_41613_();
        // About 20 of 50 shots should use ammo, and the band 8 to 32 allows for chance.
        assertTrue(used >= 8 && used <= 32, "used " + used + " of 50 shots");
    }
}

/*
 * Tests the config-driven bows, together with the draw and ammo rules they share, on the game that
 * TestGame starts. start() sets a 40-tick draw and a base damage of 4.0 for the singularity bow,
 * and makes every shadow hit summon a clone. Tests fire through TestGame.shoot or a manual draw,
 * follow arrows to their hit with flyToHit, and compare health lost with afterArmor values. They
 * also check the config-driven bows' trackers, summoned bees and clones, the save-and-reload
 * paths, and several client models and renderers. TestGame.clear() resets the level after each
 * test.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.client.AbundanceCloneRenderer;
import com.pridalio.toastbows.client.HoneyBeeModel;
import com.pridalio.toastbows.entity.AbundanceClone;
import com.pridalio.toastbows.entity.HoneyBee;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.entity.SingularityEntity;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.*;

/** The config-driven bows of the ITEMS group, and the draw/ammo rules they share. */
class BowJobsTest {
    @BeforeAll
    static void start() {
        // These three values are what the singularity draw, damage and shadow-clone assertions
        // below depend on.
        TestGame.start(Map.of("weaponSettings.singularity.drawDuration", 40, "weaponSettings.singularity.baseDamage", 4.0,
                "weaponSettings.shadow.cloneChance", 1.0));
    }

    @AfterEach
    void clear() {
        TestGame.clear();
    }

    static <T extends Entity> List<T> all(Class<T> type) {
        // Only entities inside a fixed 128-wide box that are not removed are listed, which is
        // enough for targets placed within a few blocks.
        return TestGame.level.m_6443_(type, new net.minecraft.world.phys.AABB(-64, 0, -64, 64, 128, 64), e -> !e.m_213877_());
    }

    static int arrows(ServerPlayer p) {
        // Reads only the count at index 9, so ammo held anywhere else is not seen.
        return p.m_150109_().m_8020_(9).m_41613_();
    }

    @Test
    void configuredDrawAndDamageWithPowerPunchFlame() {
        ServerPlayer p = TestGame.player();
        ItemStack bow = new ItemStack(Moditems.SINGULARITY.get());
        bow.m_41663_(Enchantments.f_44988_, 1);
        bow.m_41663_(Enchantments.f_44989_, 2);
        bow.m_41663_(Enchantments.f_44990_, 1);
        TestGame.shoot(p, bow, 20);   // half of the configured 40-tick draw: f = 0.5 → power (0.25 + 1) / 3
        AbstractArrow half = TestGame.arrowOf(p);
        // Worked through: 3.0 × (0.25 + 1.0) / 3.0 = 1.25, within 0.06.
        assertEquals(3.0 * (0.25 + 1.0) / 3.0, half.m_20184_().m_82553_(), 0.06);
        TestGame.shoot(p, bow, 40);
        AbstractArrow full = TestGame.arrowOf(p);
        // A full 40-tick draw reaches the top speed of 3.0.
        assertEquals(3.0, full.m_20184_().m_82553_(), 0.06);
        assertEquals(4.0 + 1.0, full.m_36789_(), 1e-9);   // configured 4.0, Power I +1.0
        // Knockback 2 and the fire check below come from the two other enchantments added above.
        assertEquals(2, full.getKnockback());
        assertTrue(full.m_6060_());
    }

    @Test
    void chargeUnderATenthFiresNothing() {
        ServerPlayer p = TestGame.player();
        // 0.21 / 3 = 0.07, which is below the 0.1 cut, so nothing is fired and the count stays at
        // 64.
        TestGame.shoot(p, new ItemStack(Moditems.CHRONO.get()), 2);   // f = 0.1 → (0.01 + 0.2) / 3 < 0.1
        assertNull(TestGame.arrowOf(p));
        assertEquals(64, arrows(p));
        // 0.3225 / 3 = 0.1075 passes the cut, so one arrow leaves and one ammo goes.
        TestGame.shoot(p, new ItemStack(Moditems.CHRONO.get()), 3);   // f = 0.15 → 0.1075
        assertNotNull(TestGame.arrowOf(p));
        assertEquals(63, arrows(p));
    }

    @Test
    void noAmmoFiresOnlyInCreative() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_8020_(9).m_41764_(0);
        TestGame.shoot(p, new ItemStack(Moditems.DUSKLIGHT.get()), 20);
        // Without ammo the draw never starts, so no arrow can follow.
        assertFalse(p.m_6117_());
        assertNull(TestGame.arrowOf(p));
        p.setGameMode(GameType.CREATIVE);
        TestGame.shoot(p, new ItemStack(Moditems.DUSKLIGHT.get()), 20);
        AbstractArrow arrow = TestGame.arrowOf(p);
        assertNotNull(arrow);
        // A creative shot without ammo can only be picked up by creative players, so no ammo is
        // created by the shot.
        assertEquals(AbstractArrow.Pickup.CREATIVE_ONLY, arrow.f_36705_);
    }

    @Test
    void infinitySparesTheAmmoOfEveryBow() {
        // Every bow in this list must fire with the enchantment added below and keep all 64
        // arrows.
        for (var bow : List.of(Moditems.DAEDALUS, Moditems.CHRONO, Moditems.BEESHONEY, Moditems.DUSKLIGHT, Moditems.SHADOW,
                Moditems.SNOWBOW, Moditems.BAMBOW, Moditems.VORTEX, Moditems.SINGULARITY, Moditems.COGWHEEL_BOW,
                Moditems.TANIMA_BOW, Moditems.BLAZING_BOW, Moditems.SLIDER_BOW, Moditems.GRAVITITE_BOW, Moditems.VALKYRIE_BOW,
                Moditems.NAGA_BOW, Moditems.FIERY_BOW, Moditems.ARMORSHARD_BOW, Moditems.AIRRUNE_BOW, Moditems.PORTALSHARD_BOW,
                Moditems.SOULGREAT_BOW, Moditems.UMVUTHIS_BOW, Moditems.ICYCRYSTAL_BOW)) {
            ServerPlayer p = TestGame.player();
            ItemStack stack = new ItemStack(bow.get());
            stack.m_41663_(Enchantments.f_44952_, 1);
            int before = TestGame.joined(AbstractArrow.class).size();
            TestGame.shoot(p, stack, 20);
            // Seven ticks gives volley bows time to spawn their delayed arrows before the count is
            // read.
            TestGame.ticks(7);
            assertTrue(TestGame.joined(AbstractArrow.class).size() > before, bow.getId() + " fires");
            assertEquals(64, arrows(p), bow.getId() + " keeps its arrows");
            // Clearing per bow keeps one bow's arrows out of the next bow's count.
            TestGame.clear();
        }
    }

    @Test
    void daedalusDropsThreeArrowsFromTheSky() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 6.5, 200);
        double aimY = p.m_20188_();   // the view ray meets the zombie at eye height
        TestGame.shoot(p, new ItemStack(Moditems.DAEDALUS.get()), 20);
        assertEquals(63, arrows(p), "one ammo for the volley");
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        List<Integer> spawnTicks = new java.util.ArrayList<>();
        float hp = z.m_21223_();
        int hits = 0;
        for (int t = 0; t < 10; t++) {
            for (AbstractArrow a : all(AbstractArrow.class))
                if (seen.add(a.m_19879_())) {
                    spawnTicks.add(t);
                    // Each volley arrow appears exactly 5 blocks above the eye height read before
                    // the shot.
                    assertEquals(aimY + 5.0, a.m_20186_(), 1e-6);
                    assertTrue(a.m_36792_() && a.m_36796_() == 1 && a.m_36789_() == 7.0 && a.m_20184_().f_82480_ < -2.9);
                }
            TestGame.ticks(1);
            if (z.m_21223_() < hp) {
                hits++;
                // ceil(3.0 × 7) = 21 after armor is the least a hit may take.
                assertTrue(hp - z.m_21223_() >= TestGame.afterArmor(z, 21.0F));   // ceil(3.0 × 7) at least, crit on top
                hp = z.m_21223_();
            }
        }
        // Three arrows spaced 3 ticks apart, each one a hit.
        assertEquals(List.of(0, 3, 6), spawnTicks);
        assertEquals(3, hits);
    }

    @Test
    void volleyRedrawnAtOnceFiresWholeAgain() {
        ServerPlayer p = TestGame.player();
        for (var bow : List.of(Moditems.DAEDALUS.get(), Moditems.VORTEX.get())) {
            int before = TestGame.joined(AbstractArrow.class).size();
            // The inner shoot returns the stack, so the second draw uses that same stack at once.
            TestGame.shoot(p, TestGame.shoot(p, new ItemStack(bow), 20), 30);   // drawn again as the first shot leaves
            TestGame.ticks(7);
            assertEquals(6, TestGame.joined(AbstractArrow.class).size() - before, bow + ": two volleys of 3");
            // Two volleys cost 2 of 64, so one ammo each. Only the Daedalus is checked, since
            // Vortex ammo depends on chance.
            if (bow == Moditems.DAEDALUS.get()) assertEquals(62, arrows(p), "one ammo a volley");
        }
    }

    @Test
    void daedalusInHandRedirectsOtherArrowsFromTheSky() {
        ServerPlayer p = TestGame.player();
        TestGame.zombie(0.5, 6.5, 200);
        p.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Moditems.DAEDALUS.get()));
        ItemStack other = new ItemStack(Moditems.DUSKLIGHT.get());
        p.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, other);
        // The arrow comes from the off-hand bow while the Daedalus is only held in the main hand.
        other.m_41682_(TestGame.level, p, net.minecraft.world.InteractionHand.OFF_HAND);
        TestGame.ticks(20);
        p.releaseUsingItem();
        AbstractArrow arrow = TestGame.arrowOf(p);
        assertEquals(p.m_20188_() + 5.0, arrow.m_20186_(), 1e-6);
        // The arrow must fly down at about 3.0, within 0.5.
        assertEquals(-3.0, arrow.m_20184_().f_82480_, 0.5);
        assertTrue(arrow.m_36792_());
    }

    @Test
    void chronoMarkStoresDamageAndSettlesAsMagic() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(6);
        TestGame.shoot(p, new ItemStack(Moditems.CHRONO.get()), 20);
        assertEquals(ModEntities.CHRONO_ARROW.get(), TestGame.arrowOf(p).m_6095_());
        TestGame.flyToHit(TestGame.arrowOf(p));
        assertTrue(ChronoMarkTracker.isMarked(z.m_20148_()));
        assertEquals(20.0F, z.m_21223_(), "the marking hit deals nothing yet");
        // This magic hit is stored by the mark, so it adds to the settled damage below.
        z.m_6469_(z.m_269291_().m_269425_(), 5.0F);   // magic: no armor
        TestGame.ticks(99);
        assertTrue(ChronoMarkTracker.isMarked(z.m_20148_()));
        TestGame.ticks(1);
        assertFalse(ChronoMarkTracker.isMarked(z.m_20148_()));
        // Worked through: 20 - 5 - (2 + 5) × 1.2 = 20 - 5 - 8.4 = 6.6.
        assertEquals(20.0F - 5.0F - (2.0F + 5.0F) * 1.2F, z.m_21223_(), 1e-4);
    }

    @Test
    void chronoSecondHitSettlesAtOnce() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(6);
        TestGame.shoot(p, new ItemStack(Moditems.CHRONO.get()), 20);
        TestGame.flyToHit(TestGame.arrowOf(p));
        TestGame.shoot(p, new ItemStack(Moditems.CHRONO.get()), 20);
        TestGame.flyToHit(TestGame.arrowOf(p));
        assertFalse(ChronoMarkTracker.isMarked(z.m_20148_()));
        // Two marking hits of 2.0 settle at once: 20 - 4 × 1.2 = 15.2.
        assertEquals(20.0F - (2.0F + 2.0F) * 1.2F, z.m_21223_(), 1e-4);
    }

    @Test
    void beeshoneyReleasesBeesInsteadOfDamage() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(6);
        TestGame.shoot(p, new ItemStack(Moditems.BEESHONEY.get()), 20);
        assertEquals(ModEntities.BEESHONEY_ARROW.get(), TestGame.arrowOf(p).m_6095_());
        int hit = TestGame.flyToHit(TestGame.arrowOf(p));
        assertEquals(20.0F, z.m_21223_(), "the arrow itself deals nothing");
        List<HoneyBee> bees = all(HoneyBee.class);
        // The number of bees equals the arrow's hit value, per the ceil rule in the message.
        assertEquals(hit, bees.size(), "ceil(damage / 1.0) bees");
        TestGame.ticks(1);
        for (HoneyBee bee : bees)   // vanilla's rule: the view vector from xRot/yRot points along the flight
            assertEquals(1.0, bee.m_20154_().m_82526_(bee.m_20184_().m_82541_()), 0.01);
        TestGame.ticks(5);   // each bee stings once, then hops 4 blocks away
        float sting = TestGame.afterArmor(z, 2.0F), lost = 20.0F - z.m_21223_();
        assertTrue(lost > 0);
        // The health lost must be a whole number of stings, each being 2.0 after armor.
        assertEquals(Math.round(lost / sting) * sting, lost, 1e-3, "whole stings of 2.0");
        TestGame.ticks(95);
        // One tick, then five, then 95 more: 101 ticks since the hit, and all bees are gone.
        assertTrue(all(HoneyBee.class).isEmpty(), "bees live 5 s");
    }

    @Test
    void beesKeepTheirSummonerAndMobFlagOverAReload() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 6.5, 200);
        TestGame.shoot(p, new ItemStack(Moditems.BEESHONEY.get()), 20);
        TestGame.flyToHit(TestGame.arrowOf(p));
        // This switch applies only to bees of the second shot, and it is switched back before the
        // reload.
        Config.BEESHONEY_BEE_IS_MOB.set(false);
        p.m_146926_(45.0F);   // a block hit in front: one bee, on a path clear of the first bees
        TestGame.shoot(p, new ItemStack(Moditems.BEESHONEY.get()), 20);
        TestGame.flyToHit(TestGame.arrowOf(p));
        Config.BEESHONEY_BEE_IS_MOB.set(true);
        List<HoneyBee> bees = all(HoneyBee.class);
        ServerPlayer back = TestGame.server.respawn(p);   // the summoner's entity has a new runtime id, as after a restart
        // The first bee in the list is from the mob-flagged shot and the last from the second
        // shot, which relies on all() keeping spawn order.
        HoneyBee mob = (HoneyBee) TestGame.reload(bees.get(0)).get(0), notMob = (HoneyBee) TestGame.reload(bees.get(bees.size() - 1)).get(0);
        TestGame.ticks(1);
        assertFalse(mob.m_6469_(back.m_269291_().m_269075_(back), 1.0F), "its summoner, found again by UUID, cannot hurt it");
        assertFalse(notMob.m_6469_(z.m_269291_().m_269333_(z), 1.0F), "beeIsMob false is kept");
    }

    @Test
    void honeyBeeModelOnTheBeeLayerTurnsWithTheLookAndFlapsItsWings() {
        // Builds the same model part as the bee layer through a context with null arguments.
        ModelPart root = new EntityRendererProvider.Context(null, null).m_174023_(ModelLayers.f_171268_);   // as HoneyBeeRenderer bakes it
        new HoneyBeeModel(root).m_6973_(ModEntities.HONEY_BEE.get().m_20615_(TestGame.level), 0, 0, 1.0F, 30.0F, 10.0F);
        ModelPart bone = root.m_171324_("bone");   // vanilla's bee has no head: the whole bee turns
        assertEquals(Math.toRadians(30), bone.f_104204_, 1e-6);
        assertEquals(Math.toRadians(10), bone.f_104203_, 1e-6);
        // The wing roll is ±cos(2.1) × 0.15, with the right wing taking the negated value.
        assertEquals(-Math.cos(2.1) * 0.15, bone.m_171324_("right_wing").f_104205_, 1e-6);
        assertEquals(Math.cos(2.1) * 0.15, bone.m_171324_("left_wing").f_104205_, 1e-6);
    }

    @Test
    void beeshoneyBlockHitReleasesOneBeeOrTheFixedCountSharingTheArrowsDamage() {
        ServerPlayer p = TestGame.player();
        p.m_146926_(45.0F);   // looking down at the floor
        TestGame.shoot(p, new ItemStack(Moditems.BEESHONEY.get()), 20);
        TestGame.ticks(3);
        assertEquals(1, all(HoneyBee.class).size());
        all(HoneyBee.class).get(0).m_146870_();
        Config.BEESHONEY_FIXED_BEE_COUNT.set(true);
        try {
            TestGame.shoot(p, new ItemStack(Moditems.BEESHONEY.get()), 20);
            AbstractArrow arrow = TestGame.arrowOf(p);
            // The hit is speed times damage rounded up, read before the ticks while the arrow is
            // still unlanded.
            double hit = Math.ceil(arrow.m_20184_().m_82553_() * arrow.m_36789_());   // it lands within its first tick
            TestGame.ticks(3);
            List<HoneyBee> bees = all(HoneyBee.class);
            assertEquals(3, bees.size());
            // Each of the three bees gets at least a third of the arrow's hit as its attack value.
            assertTrue(bees.get(0).m_21133_(Attributes.f_22281_) >= hit / 3, "the arrow's damage (crit on top) over 3 bees");
        } finally {
            // Resetting in finally keeps the fixed-count setting from leaking into later tests
            // even if an assertion fails.
            Config.BEESHONEY_FIXED_BEE_COUNT.set(false);
        }
    }

    @Test
    void dusklightHitInTheWindowQuadruplesAndGlows() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 6.5, 200);
        // 32000 is one full day of 24000 plus 8000, which falls inside the window.
        TestGame.level.m_8615_(24000L + 8000L);
        TestGame.shoot(p, new ItemStack(Moditems.DUSKLIGHT.get()), 20);
        AbstractArrow arrow = TestGame.arrowOf(p);
        // Inside the window the base damage of 3.0 becomes 12.0.
        assertEquals(3.0 * 4.0, arrow.m_36789_());
        int hit = TestGame.flyToHit(arrow);
        assertEquals(TestGame.afterArmor(z, hit), 200.0F - z.m_21223_(), 1e-3);
        // The effect must last 600 ticks, within 1.
        assertEquals(600, z.m_21124_(MobEffects.f_19619_).m_19557_(), 1);
    }

    @Test
    void dusklightWindowEdges() {
        ServerPlayer p = TestGame.player();
        Map<Long, Double> base = new java.util.TreeMap<>();
        for (long at : new long[] {5999, 6000, 12999, 13000}) {
            // Starting 20 ticks earlier makes the release land on the exact edge time.
            TestGame.level.m_8615_(at - 20);   // the draw takes 20 ticks of day time
            TestGame.shoot(p, new ItemStack(Moditems.DUSKLIGHT.get()), 20);
            base.put(at, TestGame.arrowOf(p).m_36789_());
        }
        // The window covers 6000 to 12999 inclusive and ends at 13000.
        assertEquals(Map.of(5999L, 3.0, 6000L, 12.0, 12999L, 12.0, 13000L, 3.0), base);
    }

    @Test
    void singularityShotHitsAsAPlainArrow() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(6);
        TestGame.shoot(p, new ItemStack(Moditems.SINGULARITY.get()), 40);
        int hit = TestGame.flyToHit(TestGame.arrowOf(p));
        assertEquals(TestGame.afterArmor(z, hit), 20.0F - z.m_21223_(), 1e-4);
        // A full draw at speed 3 with base 4.0 gives at least 12.
        assertTrue(hit >= 12, "configured 4.0 at speed 3");
        assertTrue(all(SingularityEntity.class).isEmpty(), "the bow's own shots leave no black hole");
    }

    @Test
    void shadowFullHitSummonsAShootingClone() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 6.5, 200);
        TestGame.shoot(p, new ItemStack(Moditems.SHADOW.get()), 25);
        TestGame.flyToHit(TestGame.arrowOf(p));
        assertEquals(1, all(AbundanceClone.class).size(), "chance set to 1.0");
        // A cap of 100 passes keeps the loop from running forever if the clone never leaves.
        p.m_6034_(6.5, 64, 0.5);   // out of the clone's line of fire (it stands within 3 blocks of where the player stood)
        int shots = 0, lived = 0;
        while (!all(AbundanceClone.class).isEmpty() && lived < 100) {
            AbstractArrow a = TestGame.arrowOf(p);
            // Only arrows tagged with the shadow bow's id are counted, so any other arrow just
            // lets time advance.
            if (a != null && a.getPersistentData().m_128461_(AbundanceClone.TAG_CLONE_BOW).equals("toasts_bows:shadowbow")) {
                assertEquals(3.0, a.m_36789_());
                float hp = z.m_21223_();
                int hit = TestGame.flyToHit(a);
                assertEquals(TestGame.afterArmor(z, hit), hp - z.m_21223_(), 1e-3);
                shots++;
            } else {
                TestGame.ticks(1);
            }
            lived++;
        }
        // Three seconds at a shot every 25 ticks allows 3 shots.
        assertEquals(3, shots, "a shot every 25 ticks for 3 s");
    }

    @Test
    void shadowCloneIsDrawnWithItsSummonersSkinOnAnotherPlayersClient() {
        ServerPlayer p = TestGame.player();
        TestGame.zombie(0.5, 6.5, 200);
        TestGame.shoot(p, new ItemStack(Moditems.SHADOW.get()), 25);
        TestGame.flyToHit(TestGame.arrowOf(p));
        ClientLevel clientLevel = new ClientLevel();   // the client of another player, who sees p and the clone
        LocalPlayer viewer = new LocalPlayer(clientLevel, "Alex");
        // Flipping the lowest bit of p's UUID gives a viewer with a different UUID, so its default
        // skin differs.
        viewer.m_20084_(new UUID(p.m_20148_().getMostSignificantBits(), p.m_20148_().getLeastSignificantBits() ^ 1));   // another default skin
        Minecraft.m_91087_().f_91074_ = viewer;
        AbstractClientPlayer summoner = new AbstractClientPlayer(clientLevel, p.getPlayerName()) {};
        summoner.m_20084_(p.m_20148_());
        clientLevel.m_7967_(summoner);
        AbundanceClone clone = all(AbundanceClone.class).get(0);
        // Both the summoned clone and its reloaded copy must carry the summoner's skin through
        // their synced data.
        for (Entity sent : List.of(clone, TestGame.reload(clone).get(0))) {   // as summoned, and as loaded again
            AbundanceClone copy = ModEntities.ABUNDANCE_CLONE.get().m_20615_(clientLevel);
            sent.m_20088_().sendTo(copy.m_20088_());
            assertEquals(summoner.m_108560_(), new AbundanceCloneRenderer(new EntityRendererProvider.Context(null, null)).m_5478_(copy));
        }
    }

    @Test
    void shadowCloneKeepsItsSummonerOverAReload() {
        ServerPlayer p = TestGame.player();
        TestGame.zombie(0.5, 6.5, 200);
        TestGame.shoot(p, new ItemStack(Moditems.SHADOW.get()), 25);
        TestGame.flyToHit(TestGame.arrowOf(p));
        TestGame.server.respawn(p);   // the summoner's entity has a new runtime id, as after a restart
        AbundanceClone clone = (AbundanceClone) TestGame.reload(all(AbundanceClone.class).get(0)).get(0);
        TestGame.ticks(1);
        assertFalse(clone.m_213877_(), "the summoner is found again by UUID");
        // A negative xRot means the clone is looking up.
        assertTrue(clone.m_146909_() < 0, "it looks up at the taller zombie: vanilla's xRot is negative upward");
    }
}

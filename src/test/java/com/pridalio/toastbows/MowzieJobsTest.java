/*
 * Tests the Mowzie's Mobs bows and cores. These cover Umvuthis followers and the boost from
 * holding all six masks, Icy Crystal breath and its effects on mobs and water, the two cores, and
 * the rituals of both bows. umvuthisShot is the shared step. It moves every follower aside, fires
 * one Umvuthis shot and runs ten ticks, so successive calls build up and then check the follower
 * set. Followers are found by a fixed box around the test area. masks() reduces them to the set of
 * their mask types.
 */
package com.pridalio.toastbows;

import com.bobmowzie.mowziesmobs.server.entity.EntityHandler;
import com.bobmowzie.mowziesmobs.server.entity.umvuthana.EntityUmvuthanaFollowerToPlayer;
import com.bobmowzie.mowziesmobs.server.entity.umvuthana.EntityUmvuthi;
import com.bobmowzie.mowziesmobs.server.entity.umvuthana.MaskType;
import com.bobmowzie.mowziesmobs.server.potion.EffectHandler;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.custom.CoreCaseItem;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Mowzie's Mobs: Umvuthis followers and the six-mask boost, Icy Crystal breath, both cores and their rituals. */
class MowzieJobsTest {
    @BeforeAll
    static void start() {
        TestGame.start(Map.of());
    }

    @AfterEach
    void clear() {
        TestGame.clear();
    }

    static List<EntityUmvuthanaFollowerToPlayer> followers() {
        // Searches the same box as the other job tests, x -20..20, y 0..128, z -20..40, and
        // accepts every follower.
        return TestGame.level.m_6443_(EntityUmvuthanaFollowerToPlayer.class, new AABB(-20, 0, -20, 20, 128, 40), e -> true);
    }

    /** An Umvuthis shot at the target, drawn {@code drawTicks}; the followers first step aside, out of the line of fire. */
    static AbstractArrow umvuthisShot(ServerPlayer p, int drawTicks) {
        List<EntityUmvuthanaFollowerToPlayer> all = followers();
        // Puts the followers in a row at x -6, spaced 2 apart along z (0, 2, 4, ...), so none
        // stands between the player and the target.
        for (int i = 0; i < all.size(); i++) all.get(i).m_6034_(-6, 64, 2 * i);
        TestGame.shoot(p, new ItemStack(Moditems.UMVUTHIS_BOW.get()), drawTicks);
        AbstractArrow arrow = TestGame.arrowOf(p);
        // The arrow is taken before the ten ticks, so its persistent data can still be read after
        // it lands.
        TestGame.ticks(10);
        return arrow;
    }

    static Set<MaskType> masks() {
        // Collected into a set, so only the distinct mask types count. Six followers with six
        // types make the full set.
        return followers().stream().map(EntityUmvuthanaFollowerToPlayer::getMaskType).collect(Collectors.toSet());
    }

    @Test
    void umvuthisSummonsFollowersAndSixMasksBoostTheBow() {
        ServerPlayer p = TestGame.player();
        Zombie target = TestGame.zombie(0.5, 7.5, 500);
        // The toasts_umvuthis tag marks a full draw, and 10 of the bow's 20 ticks is not one.
        assertFalse(umvuthisShot(p, 10).getPersistentData().m_128471_("toasts_umvuthis"), "10 of 20 ticks: not a full draw");
        umvuthisShot(p, 20);
        EntityUmvuthanaFollowerToPlayer first = followers().get(0);
        assertEquals(p.m_20148_(), first.getOwnerId());
        assertSame(target, first.m_5448_());
        // The first follower appears within 3 blocks horizontally of (0.5, 0.5).
        assertTrue(Math.hypot(first.m_20185_() - 0.5, first.m_20189_() - 0.5) <= 3.0 + 1e-6, "within 3 blocks");
        // Five more full shots bring the count to six followers, one for each MaskType.
        for (int i = 0; i < 5; i++) umvuthisShot(p, 20);
        assertEquals(Set.of(MaskType.values()), masks());
        AbstractArrow boosted = umvuthisShot(p, 10);
        assertTrue(boosted.getPersistentData().m_128471_("toasts_umvuthis"), "with six masks 10 ticks is a full draw");
        assertEquals(4.0, boosted.m_36789_());
        // A boosted shot adds no seventh follower.
        assertEquals(6, followers().size());
    }

    @Test
    void aFallenFollowersMaskIsFreedAndSummonedAgain() {
        ServerPlayer p = TestGame.player();
        TestGame.zombie(0.5, 7.5, 500);
        for (int i = 0; i < 6; i++) umvuthisShot(p, 20);
        EntityUmvuthanaFollowerToPlayer fury = followers().stream().filter(f -> f.getMaskType() == MaskType.FURY).findFirst().orElseThrow();
        // Float.MAX_VALUE damage takes the FURY follower out, which leaves five mask types.
        fury.m_6469_(TestGame.level.m_269111_().m_287172_(), Float.MAX_VALUE);
        assertFalse(umvuthisShot(p, 10).getPersistentData().m_128471_("toasts_umvuthis"), "five masks: no boost");
        // A full shot summons a follower again and restores the missing FURY mask.
        umvuthisShot(p, 20);
        assertEquals(Set.of(MaskType.values()), masks());
        assertTrue(umvuthisShot(p, 10).getPersistentData().m_128471_("toasts_umvuthis"), "six again: boosted");
    }

    @Test
    void umvuthisRitualIsUmvuthiKilledByAFollowerWhileAllSixStand() {
        ServerPlayer p = TestGame.player();
        TestGame.zombie(0.5, 7.5, 500);
        for (int i = 0; i < 6; i++) umvuthisShot(p, 20);
        EntityUmvuthi umvuthi = EntityHandler.UMVUTHI.get().m_20615_(TestGame.level);
        // Umvuthi is placed at x -6, z 14, past the followers lined up at z 0..10, and given 1.0
        // health so a single follower attack suffices.
        umvuthi.m_6034_(-6, 64, 14);
        umvuthi.m_21153_(1.0F);
        TestGame.level.m_7967_(umvuthi);
        // The killing blow must come from a follower while all six stand, not from the player.
        followers().get(0).m_7327_(umvuthi);
        assertFalse(umvuthi.m_6084_());
        assertTrue(TestGame.ritualDone(p, Moditems.UMVUTHIS_CORE.get()));
    }

    @Test
    void umvuthisCoreSummonsAFollowerThatLeavesAfterThirtySeconds() {
        ServerPlayer p = TestGame.player();
        // The core in slot 10 makes a bow other than the Umvuthis summon one follower per full
        // shot.
        p.m_150109_().m_6836_(10, new ItemStack(Moditems.UMVUTHIS_CORE.get()));
        Zombie target = TestGame.zombie(0.5, 7.5, 500);
        TestGame.shoot(p, new ItemStack(Items.f_42411_), 20);
        TestGame.ticks(10);
        assertEquals(1, followers().size());
        assertSame(target, followers().get(0).m_5448_());
        // 600 ticks is 30 s at 20 ticks a second, the follower's lifetime.
        TestGame.ticks(600);
        assertTrue(followers().isEmpty());

        TestGame.shoot(p, new ItemStack(Items.f_42411_), 20);   // the next follower is in an unloaded chunk at its end
        TestGame.ticks(10);
        CompoundTag saved = new CompoundTag();
        // The follower's state is saved before it is removed as unloaded, so it can be added back
        // later.
        followers().get(0).m_20223_(saved);
        followers().get(0).m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        TestGame.ticks(600);
        TestGame.level.m_7967_(EntityType.m_20642_(saved, TestGame.level).orElseThrow());   // loaded again
        assertEquals(1, followers().size());
        // One tick after it is loaded again it is gone, because its 600 ticks passed while it was
        // unloaded.
        TestGame.ticks(1);
        assertTrue(followers().isEmpty());
    }

    @Test
    void icyCrystalBreathSlowsHurtsFreezesAndIcesWater() {
        ServerPlayer p = TestGame.player();
        BlockPos pool = new BlockPos(3, 63, 1);
        // Places the pool block at (3, 63, 1), within the breath's reach, so the test can check
        // that it is iced and then restored.
        TestGame.level.m_46597_(pool, Blocks.f_49990_.m_49966_());
        Zombie z = TestGame.zombie(0.5, 3.0, 20);
        ItemStack bow = new ItemStack(Moditems.ICYCRYSTAL_BOW.get());
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        // 32 ticks give three rounds of freeze progress at 0.46 each, enough to freeze the
        // 20-health zombie 2.5 away.
        TestGame.ticks(32);
        assertSame(Blocks.f_50126_, TestGame.level.m_8055_(pool).m_60734_());
        assertNotNull(z.m_21124_(MobEffects.f_19597_));
        assertNotNull(z.m_21124_(EffectHandler.FROZEN.get()), "frozen by the third 0.46 of freeze progress");
        assertEquals(20.0F - 3 * 1.0F, z.m_21223_(), 1e-3); // 1 freeze damage every 10 ticks until frozen
        p.releaseUsingItem();
        // Releasing the bow turns the pool block back.
        assertSame(Blocks.f_49990_, TestGame.level.m_8055_(pool).m_60734_());
    }

    @Test
    void icyCrystalCoreBreathesWhileDrawingAnotherBow() {
        ServerPlayer p = TestGame.player();
        p.m_150109_().m_6836_(10, new ItemStack(Moditems.ICYCRYSTAL_CORE.get()));
        Zombie z = TestGame.zombie(0.5, 3.0, 20);
        ItemStack bow = new ItemStack(Items.f_42411_);
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        // 15 ticks pass one 10-tick damage step, so health is expected at 20 - 1 = 19.
        TestGame.ticks(15);
        assertNotNull(z.m_21124_(MobEffects.f_19597_));
        assertEquals(20.0F - 1.0F, z.m_21223_(), 1e-3);
    }

    @Test
    void icyCrystalCoreBreathEndsOnceTheCoreLeavesTheCase() {
        // The flag is reset in finally, so a failing assertion cannot leave it true for the tests
        // that follow.
        Config.CORE_CASE_ONLY_BOX.set(true);
        try {
            ServerPlayer p = TestGame.player();
            // The core sits inside a case in slot 10 rather than loose, which is the case-only
            // setup this flag turns on.
            ItemStack box = TestGame.caseWith(Moditems.ICYCRYSTAL_CORE.get());
            p.m_150109_().m_6836_(10, box);
            BlockPos pool = new BlockPos(3, 63, 1);
            TestGame.level.m_46597_(pool, Blocks.f_49990_.m_49966_());
            ItemStack bow = new ItemStack(Items.f_42411_);
            p.m_21008_(InteractionHand.MAIN_HAND, bow);
            bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
            TestGame.ticks(32);
            assertSame(Blocks.f_50126_, TestGame.level.m_8055_(pool).m_60734_());
            CoreCaseItem.setSlotItem(box, 0, ItemStack.f_41583_);   // the core out of the case into the inventory, still drawing
            p.m_150109_().m_6836_(11, new ItemStack(Moditems.ICYCRYSTAL_CORE.get()));
            TestGame.ticks(1);
            // A single tick is enough for the breath to stop and the pool block to come back, even
            // with a loose core now in slot 11.
            assertSame(Blocks.f_49990_, TestGame.level.m_8055_(pool).m_60734_());
        } finally {
            Config.CORE_CASE_ONLY_BOX.set(false);
        }
    }

    @Test
    void icyCrystalRitualIsFiveFrozenKilledWithinTenSeconds() {
        ServerPlayer p = TestGame.player();
        Zombie[] frozen = new Zombie[5];
        // Five 20-health zombies stand in a row at x -1.5 to 2.5, z 3, all in reach of the breath.
        for (int i = 0; i < 5; i++) frozen[i] = TestGame.zombie(-1.5 + i, 3.0, 20);
        ItemStack bow = new ItemStack(Moditems.ICYCRYSTAL_BOW.get());
        p.m_21008_(InteractionHand.MAIN_HAND, bow);
        bow.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        TestGame.ticks(32);
        p.releaseUsingItem();
        // The player kills all five right after the 32-tick breath, well inside the ritual's 10 s.
        for (Zombie z : frozen) z.m_6469_(p.m_269291_().m_269075_(p), 100);
        assertTrue(TestGame.ritualDone(p, Moditems.ICYCRYSTAL_CORE.get()));
    }
}

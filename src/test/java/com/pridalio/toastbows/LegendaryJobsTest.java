/*
 * Tests the Legendary Monsters bows and cores: Air Rune lightning and its thunderstorm ritual, the
 * Portal Shard's weighted outcomes, and the Soul Great teleport, its cooldown and its core ritual.
 * Two event listeners are added once at start. One collects every LightningBoltEntity that joins
 * the level into BOLTS; the other adds one book to the drops of whatever entity dropsOf names.
 * After each test the weather and the Portal Shard config values that tests change are restored
 * and BOLTS is emptied, so each test counts bolts and drops from zero.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.item.Moditems;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.LightningBoltEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Legendary Monsters: Air Rune lightning and core, Portal Shard's outcomes, Soul Great teleport and cooldown, Soul core; their rituals. */
class LegendaryJobsTest {
    /**
     * Every lightning bolt spawned during the current test, in join order. It is emptied in clear.
     */
    static final List<LightningBoltEntity> BOLTS = new ArrayList<>();
    /**
     * The entity whose drops get one extra book. It is compared by identity, so it matches only
     * that exact mob.
     */
    static Entity dropsOf;

    @BeforeAll
    static void start() {
        TestGame.start(Map.of());
        // LOWEST priority lets listeners of higher priority on the same join event run before the
        // bolt is recorded.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, EntityJoinLevelEvent.class,
                e -> { if (e.getEntity() instanceof LightningBoltEntity b) BOLTS.add(b); });
        // a known drop (one book) for the mob under test, added before the mod's drop handler runs
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingDropsEvent.class, e -> {
            // HIGHEST priority puts the book into the drop list before the mod's drop handler sees
            // it, so the multiplied count can be checked.
            if (e.getEntity() == dropsOf) e.getDrops().add(new ItemEntity(TestGame.level, dropsOf.m_20185_(), dropsOf.m_20186_(),
                    dropsOf.m_20189_(), new ItemStack(Items.f_42517_)));
        });
    }

    @AfterEach
    void clear() {
        TestGame.level.setWeather(false, false);
        // Puts back the weights 990, 9 and 1 and the boss flag, because the Portal Shard tests set
        // some of them to zero or false.
        Config.PORTALSHARD_PCT_WEIGHT.set(990);
        Config.PORTALSHARD_ARMOR_WEIGHT.set(9);
        Config.PORTALSHARD_DEATH_WEIGHT.set(1);
        Config.PORTALSHARD_DEATH_ON_BOSS.set(true);
        TestGame.clear();
        BOLTS.clear();
    }

    static List<ItemEntity> dropped(Item item) {
        // The box spans x -20..20, y 0..128 and z -20..40, which covers the targets spawned at z 2
        // to 9.5. Only entities whose stack matches the given item are returned.
        return TestGame.level.m_6443_(ItemEntity.class, new AABB(-20, 0, -20, 20, 128, 40), e -> e.m_32055_().m_150930_(item));
    }

    @Test
    void airRuneFullDrawHitCallsTheLightningBolt() {
        ServerPlayer p = TestGame.player();
        p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22100_(1.5);
        // A 500-health target absorbs the arrow, while the 100-health bystander 1.5 blocks away
        // takes the bolt's magic hits.
        TestGame.zombie(0.5, 7.5, 500);
        Zombie bystander = TestGame.zombie(2.0, 7.5, 100);
        TestGame.shoot(p, new ItemStack(Moditems.AIRRUNE_BOW.get()), 15);
        // 45 ticks cover the arrow's flight plus the bolt's 30 ticks, so the bolt has both struck
        // and gone.
        TestGame.ticks(45);
        assertEquals(1, BOLTS.size());
        assertTrue(BOLTS.get(0).m_213877_(), "the bolt is gone after its 30 ticks");
        // 8 × arrowdamage 1.5 = 12 a hit, as magic; the bolt strikes each tick, invulnerability lets one in every 10 ticks
        assertEquals(100.0F - 3 * 12.0F, bystander.m_21223_(), 1e-3);
    }

    @Test
    void airRuneCoreCallsTheBoltOnItsChargedShotOnly() {
        ServerPlayer p = TestGame.player();
        // The core sits in inventory slot 10, and the bow used here is not the Air Rune bow, so
        // any bolt comes from the core.
        p.m_150109_().m_6836_(10, new ItemStack(Moditems.AIRRUNE_CORE.get()));
        TestGame.zombie(0.5, 7.5, 500);
        // There are two full 20-tick draws about 10 ticks apart. The second falls inside the
        // core's recharge, so it calls no bolt.
        for (int shot = 0; shot < 2; shot++) {
            TestGame.shoot(p, new ItemStack(Items.f_42411_), 20);
            TestGame.ticks(10);
        }
        assertEquals(1, BOLTS.size()); // the first full shot is charged; the next charge takes 10 more
    }

    @Test
    void airRuneRitualIsFiveKillsByYourBoltInAThunderstorm() {
        // The ritual needs a thunderstorm. clear turns the weather off again.
        TestGame.level.setWeather(true, true);
        ServerPlayer p = TestGame.player();
        TestGame.zombie(0.5, 7.5, 500);
        // Five 1-health zombies stand around the target at z 7.5 and 9.5. The bolt kills all five,
        // and five kills complete the ritual.
        for (double[] at : new double[][] { { 2, 7.5 }, { -1, 7.5 }, { 2, 9.5 }, { -1, 9.5 }, { 3, 8.5 } }) TestGame.zombie(at[0], at[1], 1);
        TestGame.shoot(p, new ItemStack(Moditems.AIRRUNE_BOW.get()), 15);
        TestGame.ticks(10);
        assertTrue(TestGame.ritualDone(p, Moditems.AIRRUNE_CORE.get()));
        // Exactly one core item must drop, not one per kill.
        assertEquals(1, dropped(Moditems.AIRRUNE_CORE.get()).size());
    }

    @Test
    void portalShardDeathOutcomeMultipliesTheDrops() {
        // With the percent and armor weights at 0, only the death outcome, weight 1, can be
        // picked.
        Config.PORTALSHARD_PCT_WEIGHT.set(0);
        Config.PORTALSHARD_ARMOR_WEIGHT.set(0);
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(0.5, 7.5, 500);
        dropsOf = z;
        TestGame.shoot(p, new ItemStack(Moditems.PORTALSHARD_BOW.get()), 50);
        TestGame.ticks(10);
        assertFalse(z.m_6084_());
        int books = dropped(Items.f_42517_).stream().mapToInt(e -> e.m_32055_().m_41613_()).sum();
        // One injected book multiplied by 2 to 4 means the summed stack sizes must lie from 2 to
        // 4.
        assertTrue(books >= 2 && books <= 4, "one book dropped ×2–4: " + books);

        Config.PORTALSHARD_DEATH_ON_BOSS.set(false);   // then a boss is immune to the death roll
        // An elder guardian serves as the boss target, with 500 health, at x 0.5, y 64, z 7.5.
        ElderGuardian boss = TestGame.target(EntityType.f_20563_.m_20615_(TestGame.level), 0.5, 64, 7.5, 500);
        TestGame.level.m_7967_(boss);
        TestGame.shoot(p, new ItemStack(Moditems.PORTALSHARD_BOW.get()), 50);
        TestGame.ticks(10);
        // With PORTALSHARD_DEATH_ON_BOSS false, the same death-only weights must leave the boss in
        // the state the zombie lost.
        assertTrue(boss.m_6084_());
    }

    @Test
    void portalShardWeightsPickEachOutcome() {
        ServerPlayer p = TestGame.player();
        Config.PORTALSHARD_ARMOR_WEIGHT.set(0);
        Config.PORTALSHARD_DEATH_WEIGHT.set(0);
        // The percent outcome is the only one left. The 1000 health makes 3 % an exact 30.
        Zombie z = TestGame.zombie(0.5, 7.5, 1000);
        z.m_21051_(Attributes.f_22284_).m_22100_(0);
        TestGame.shoot(p, new ItemStack(Moditems.PORTALSHARD_BOW.get()), 50);
        int hit = TestGame.flyToHit(TestGame.arrowOf(p));
        // For example, a hit of 9 leaves 1000 - 30 - 9 = 961.
        assertEquals(1000.0F - 0.03F * 1000 - hit, z.m_21223_(), 1e-3); // 3 % of max health, then the arrow's hit

        Config.PORTALSHARD_PCT_WEIGHT.set(0);
        Config.PORTALSHARD_ARMOR_WEIGHT.set(1);
        Zombie armored = TestGame.zombie(-2.5, 7.5, 1000);
        // The head slot holds a book stack, so the armor outcome has something to take.
        armored.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42517_));
        // The player is moved to x -2.5 to line up with the armored zombie, because the first
        // zombie still stands at x 0.5.
        p.m_7678_(-2.5, 64, 0.5, 0, 0);
        TestGame.shoot(p, new ItemStack(Moditems.PORTALSHARD_BOW.get()), 50);
        TestGame.ticks(10);
        assertEquals(0, armored.m_21230_());
        // The armor outcome empties the head slot, and the zombie is expected to survive it.
        assertTrue(armored.m_6844_(EquipmentSlot.HEAD).m_41619_());
        assertTrue(armored.m_6084_());
    }

    /** The zombie attacks the player as a mob does (doHurtTarget). Returns the player's move. */
    static double attacked(ServerPlayer p, Zombie z) {
        Vec3 before = p.m_20182_();
        z.m_7327_(p);
        return p.m_20182_().m_82554_(before);
    }

    @Test
    void soulGreatCancelsAHurtAndTeleportsAway() {
        ServerPlayer p = TestGame.player();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Moditems.SOULGREAT_BOW.get()));
        Zombie z = TestGame.zombie(0.5, 2, 20);
        // Waits until the level's game time reaches 160. If it is already past 160 it waits 0
        // ticks.
        TestGame.ticks(Math.max(0, 160 - (int) TestGame.level.m_46467_()));
        double moved = attacked(p, z);
        assertEquals(20.0F, p.m_21223_());
        // The teleport covers between 0.6 × 8 = 4.8 and 8 blocks, with 1e-6 of slack at each end.
        assertTrue(moved >= 0.6 * 8 - 1e-6 && moved <= 8 + 1e-6, "moved " + moved);
        assertTrue(p.m_20182_().m_82554_(z.m_20182_()) > 2, "away from the attacker");
    }

    @Test
    void soulGreatTeleportWaitsOutItsCooldown() {
        ServerPlayer p = TestGame.player();
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Moditems.SOULGREAT_BOW.get()));
        Zombie z = TestGame.zombie(0.5, 2, 20);
        TestGame.ticks(Math.max(0, 160 - (int) TestGame.level.m_46467_()));
        assertTrue(attacked(p, z) > 0);
        TestGame.ticks(140);
        // 140 ticks after the first teleport the cooldown is still running, so the player stays
        // put and loses health.
        assertEquals(0.0, attacked(p, z)); // 140 ticks on: the hurt lands
        assertTrue(p.m_21223_() < 20.0F);
        TestGame.ticks(20);
        float health = p.m_21223_();
        // 20 more ticks, 160 after the first teleport, and the cooldown is over: health is
        // unchanged and the player moves again.
        assertTrue(attacked(p, z) > 0); // 160 ticks on: cancelled and away again
        assertEquals(health, p.m_21223_());
    }

    @Test
    void soulCoreTeleportsAwayAndKillingTheAttackerIsItsRitual() {
        ServerPlayer p = TestGame.player();
        // The core in slot 10, while holding a bow that is not the Soul Great, shows that the core
        // alone gives the teleport.
        p.m_150109_().m_6836_(10, new ItemStack(Moditems.SOULGREAT_CORE.get()));
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        Zombie z = TestGame.zombie(0.5, 2, 20);
        double moved = attacked(p, z);
        assertEquals(20.0F, p.m_21223_());
        assertTrue(moved >= 0.6 * 8 - 1e-6 && moved <= 8 + 1e-6, "moved " + moved);
        // 40 ticks, or 2 s at 20 ticks a second, keeps the kill inside the ritual's 3 s window.
        TestGame.ticks(40);
        z.m_6469_(p.m_269291_().m_269075_(p), 100); // the player kills its attacker within 3 s
        assertTrue(TestGame.ritualDone(p, Moditems.SOULGREAT_CORE.get()));
        assertEquals(1, dropped(Moditems.SOULGREAT_CORE.get()).size());
    }
}

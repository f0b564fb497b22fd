/*
 * Checks the Twilight Forest bows and the Worm Killer enchantment in a TestGame world by recording
 * events rather than by reading the mod's handlers. Two lowest-priority listeners, registered once
 * for the class, append every arrow that joins a level and every entity that is hurt to shared
 * static lists. Each test places a player and mobs, shoots through TestGame, advances ticks, and
 * then compares those lists, effect levels or health with the expected values. The lists and the
 * TestGame world are reset after each test, so no test sees another's arrows or hits.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.enchantment.ModEnchantments;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** Twilight Forest: Naga bounces, Fiery stacks and burst, Armorshard's armor bonus, Worm Killer's follow-up arrows. */
class TwilightJobsTest {
    /**
     * Arrows in the order they joined the level, including bounce and follow-up arrows, so its
     * size counts every arrow a shot spawned.
     */
    static final List<AbstractArrow> ARROWS = new ArrayList<>();
    /**
     * Hurt entities in the order their LivingHurtEvent fired; a mob hurt twice appears twice.
     */
    static final List<LivingEntity> HURT = new ArrayList<>();

    /**
     * Runs once for the class; registering the listeners per test would add them again and record
     * each event twice.
     */
    @BeforeAll
    static void start() {
        TestGame.start(Map.of("weaponSettings.fieryeffect.damagePerInterval", 0.0)); // Fiery's damage over time off: only hits count
        // LOWEST priority runs after handlers at higher priorities, and false means cancelled
        // events are not recorded.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, EntityJoinLevelEvent.class,
                e -> { if (e.getEntity() instanceof AbstractArrow a) ARROWS.add(a); });
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, LivingHurtEvent.class, e -> HURT.add(e.getEntity()));
    }

    @AfterEach
    void clear() {
        TestGame.clear();
        ARROWS.clear();
        HURT.clear();
    }

    /**
     * Sets the base value of Attributes.f_22284_ to armor; the Armorshard test passes 10, and that
     * 10 is the bonus it expects added to the hit.
     */
    static Zombie tough(double health, double armor) {
        Zombie z = TestGame.zombie(0.5, 7.5, health);
        z.m_21051_(Attributes.f_22284_).m_22100_(armor);
        return z;
    }

    /** A zombie 5 blocks from the player, {@code k} steps of 1.2 blocks round to the player's left: each within a block of the next. */
    static Zombie onArc(int k) {
        Zombie z = TestGame.zombie(5);
        // Points on a circle of radius 5 about (0.5, 0.5), 0.24 radians apart, so neighbours are
        // 2·5·sin(0.12) ≈ 1.2 apart; k = 0 gives (0.5, 5.5) and k = 1 gives about (1.69, 5.36).
        z.m_6034_(0.5 + 5 * Math.sin(0.24 * k), 64, 0.5 + 5 * Math.cos(0.24 * k));
        return z;
    }

    @Test
    void nagaBouncesToNextMobAtHalfDamageUpToThree() {
        ServerPlayer p = TestGame.player();
        Zombie[] row = new Zombie[5];
        for (int i = 0; i < 5; i++) row[i] = onArc(i);
        TestGame.shoot(p, new ItemStack(Moditems.NAGA_BOW.get()), 25);
        TestGame.ticks(20);
        // The shot and three bounces, each at half the previous value: four arrows and no fifth.
        assertEquals(List.of(2.0, 1.0, 0.5, 0.25), ARROWS.stream().map(AbstractArrow::m_36789_).toList());
        // Mobs are hurt in arc order, one per arrow, so each bounce goes to the next mob along the
        // row.
        assertEquals(List.of(row[0], row[1], row[2], row[3]), HURT);
        assertEquals(20.0F, row[4].m_21223_());
    }

    @Test
    void nagaBounceNeverReturnsToAHitMob() {
        ServerPlayer p = TestGame.player();
        Zombie a = onArc(0), b = onArc(1);
        TestGame.shoot(p, new ItemStack(Moditems.NAGA_BOW.get()), 25);
        TestGame.ticks(20);
        assertEquals(List.of(a, b), HURT); // b's arrow has bounces left, but the only mob near b was hit already
        // Only the shot and the bounce to b; b's arrow spawns nothing because it has no unhit
        // target.
        assertEquals(2, ARROWS.size());
    }

    @Test
    void nagaDrawnAgainWhileItsArrowBouncesStillFires() {
        ServerPlayer p = TestGame.player();
        for (int i = 0; i < 5; i++) onArc(i);
        TestGame.shoot(p, TestGame.shoot(p, new ItemStack(Moditems.NAGA_BOW.get()), 25), 25); // bounces land during the second draw
        // Both draws fired a full-value shot, so the bounces of the first did not stop the second.
        assertEquals(2, ARROWS.stream().filter(a -> a.m_36789_() == 2.0).count());
        assertEquals(62, p.m_150109_().m_8020_(9).m_41613_());
    }

    @Test
    void fieryStacksAndBurstsAtTenLayers() {
        ServerPlayer p = TestGame.player();
        p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22100_(1.5);
        // 500 health keeps the zombie alive through ten stacking hits and the burst.
        Zombie z = tough(500, 0);
        ItemStack bow = new ItemStack(Moditems.FIERY_BOW.get());
        for (int layer = 0; layer < 10; layer++) {
            TestGame.shoot(p, bow, 20);
            TestGame.ticks(10);
            // After the hit of loop pass layer, the FIERY effect's m_19564_ equals layer: 0 after
            // the first hit, 9 after the tenth.
            assertEquals(layer, z.m_21124_(ModEffects.FIERY.get()).m_19564_());
        }
        List<Float> hurts = TestGame.hurts(z);
        Config.FIERY_DAMAGE_PER_INTERVAL.set(0.5); // Fiery's ticks on: the burst lands in a tick's hurt cooldown
        TestGame.shoot(p, bow, 20);
        int hit = TestGame.flyToHit(TestGame.arrowOf(p));
        // Reset to the 0.0 that start() configured before any assertion, so a failing assertion
        // cannot leave Fiery's ticks on for later tests.
        Config.FIERY_DAMAGE_PER_INTERVAL.set(0.0);
        assertNull(z.m_21124_(ModEffects.FIERY.get())); // at 10 layers the next hit bursts instead of stacking
        assertEquals(List.of(50.0F * 1.5F, hit * 1.5F), hurts.subList(hurts.size() - 2, hurts.size())); // burst, then arrow, × arrowdamage
    }

    @Test
    void armorshardAddsTheTargetsArmor() {
        ServerPlayer p = TestGame.player();
        Zombie z = tough(100, 10);
        TestGame.shoot(p, new ItemStack(Moditems.ARMORSHARD_BOW.get()), 30);
        int hit = TestGame.flyToHit(TestGame.arrowOf(p));
        // Expected health is 100 minus the armor-reduced value of hit + 10; for a hit of 9,
        // afterArmor(z, 19.0F) is subtracted.
        assertEquals(100.0F - TestGame.afterArmor(z, hit + 10.0F), z.m_21223_(), 1e-3);
    }

    @Test
    void wormKillerSendsHalfDamageArrowsAtTheOtherParts() {
        ServerPlayer p = TestGame.player();
        Worm worm = new Worm();
        worm.m_7678_(-2.5, 64, 7.5, 180, 0);
        for (int i = 0; i < 3; i++) worm.parts[i].m_6034_(0.5 + 1.8 * i, 64, 7.5); // the shot hits the first part
        TestGame.level.m_7967_(worm);
        ItemStack bow = new ItemStack(Moditems.NAGA_BOW.get());
        // Worm Killer level 1 on a Naga bow: with the worm the only mob, no bounce arrow is
        // expected, only follow-ups.
        bow.m_41663_(ModEnchantments.WORM_KILLER.get(), 1);
        TestGame.shoot(p, bow, 25);
        TestGame.ticks(25);
        // The shot at 2.0, then one follow-up at half of it for each of the two parts the shot
        // missed.
        assertEquals(List.of(2.0, 1.0, 1.0), ARROWS.stream().map(AbstractArrow::m_36789_).toList());
        for (Segment part : worm.parts) assertEquals(1, part.hits); // the shot's part once, each other part by its follow-up
    }

    /** A multipart mob as Forge declares one (as Twilight Forest's Naga is): a head and three body parts. */
    public static class Worm extends Zombie {
        /**
         * Field initializers run before the constructor body, so all three parts already exist
         * when the worm is built.
         */
        final Segment[] parts = { new Segment(this), new Segment(this), new Segment(this) };

        Worm() {
            super(EntityType.f_20501_, TestGame.level);
            m_21557_(true);
        }

        @Override public boolean isMultipartEntity() { return true; }
        @Override public PartEntity<?>[] getParts() { return parts; }
    }

    public static class Segment extends PartEntity<Worm> {
        int hits;

        Segment(Worm worm) { super(worm); }

        @Override public boolean m_6087_() { return true; }
        /**
         * Counts each hit and reports it as taken without changing any health, so the test reads
         * hits per part.
         */
        @Override public boolean m_6469_(DamageSource source, float amount) { hits++; return true; }
        @Override protected void m_7378_(CompoundTag tag) {}
        @Override protected void m_7380_(CompoundTag tag) {}
    }
}

/*
 * Drives the core rituals through real play on the shared server. Each test stages the kill a
 * ritual asks for, ticks the server, then checks the "ritual" criterion of the player's
 * advancement and counts core drops. Since TestGame.joined collects from start() on, counts
 * compare before and after values or expect 1 for a core no other test drops. Tests that check
 * ritual advancements use their own player names, because the server keeps advancements by name.
 * The last test checks that the Snow core's hit counter outlives death and shows in the client
 * tooltip.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.entity.SnowProjectile;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.item.core.CoreItem;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.entity.SingularityEntity;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The rituals of the ITEMS-group cores, and the core counters. */
class RitualTest {
    @BeforeAll
    static void start() {
        TestGame.start(Map.of());
        TestGame.joined(ItemEntity.class);   // the drops are counted from here on
    }

    @AfterEach
    void clear() { TestGame.clear(); }

    /** The ritual drops (floating, gravity-free items) of {@code core} so far. */
    static long drops(Item core) {
        // Counts every drop that joined since start(), removed or not, so counts only grow across
        // the tests of this class.
        return TestGame.joined(ItemEntity.class).stream().filter(e -> e.m_20068_() && e.m_32055_().m_41720_() == core).count();
    }

    /** Daedalus ritual: a Daedalus arrow kills a phantom at y 255 or more by day. */
    static void killPhantomHigh(ServerPlayer p) {
        // Three stone blocks at y 255, x -1 to 1, give the player footing at y 256.
        for (int x = -1; x <= 1; x++) TestGame.level.m_46597_(new BlockPos(x, 255, 0), Blocks.f_50069_.m_49966_());
        p.m_7678_(0.5, 256, 0.5, 0, 0);
        Phantom phantom = EntityType.f_20509_.m_20615_(TestGame.level);
        // 4 blocks ahead and 1.4 above the player's feet, turned toward it with yaw 180.
        phantom.m_7678_(0.5, 257.4, 4.5, 180, 0);
        phantom.m_21557_(true);
        TestGame.level.m_7967_(phantom);
        TestGame.shoot(p, new ItemStack(Moditems.DAEDALUS.get()), 20);
        TestGame.ticks(10);
        // Fails here if the shot missed, before any ritual check.
        assertTrue(phantom.m_21224_());
    }

    @Test
    void daedalusRitualGrantsTheAdvancementAndDropsTheCoreTheFirstTime() {
        ServerPlayer p = TestGame.player("Daedalus");
        // Drops from earlier tests are counted first; the first completion must add exactly one.
        long before = drops(Moditems.DAEDALUS_CORE.get());
        killPhantomHigh(p);
        assertTrue(TestGame.ritualDone(p, Moditems.DAEDALUS_CORE.get()));
        assertEquals(before + 1, drops(Moditems.DAEDALUS_CORE.get()));
    }

    @Test
    void theNextRitualDropFollowsTheConfiguredChance() {
        ServerPlayer p = TestGame.player();
        // The first kill makes sure this ritual is already done, so the kills below are repeats
        // that follow the chance after the first.
        killPhantomHigh(p);
        long first = drops(Moditems.DAEDALUS_CORE.get());
        try {
            // Chance 0: a repeated ritual drops nothing.
            Config.CORE_DROP_CHANCE_AFTER_FIRST.set(0.0);
            killPhantomHigh(p);
            assertEquals(first, drops(Moditems.DAEDALUS_CORE.get()));
            // Chance 1: it drops one more.
            Config.CORE_DROP_CHANCE_AFTER_FIRST.set(1.0);
            killPhantomHigh(p);
            assertEquals(first + 1, drops(Moditems.DAEDALUS_CORE.get()));
        } finally {
            Config.CORE_DROP_CHANCE_AFTER_FIRST.set(0.1);
        }
    }

    @Test
    void noRitualWhenCoreRitualsAreOff() {
        ServerPlayer p = TestGame.player("Off");
        long before = drops(Moditems.DAEDALUS_CORE.get());
        Config.ENABLE_CORE_RITUALS.set(false);
        try {
            killPhantomHigh(p);
        } finally {
            Config.ENABLE_CORE_RITUALS.set(true);
        }
        assertFalse(TestGame.ritualDone(p, Moditems.DAEDALUS_CORE.get()));
        assertEquals(before, drops(Moditems.DAEDALUS_CORE.get()));
    }

    /**
     * Places the mob at x 0.5, y 64 and the given z facing the player, without AI, and sets its
     * health once it has joined the level; max health is left as it is.
     */
    static <T extends Mob> T mob(EntityType<T> type, double z, float health) {
        T e = type.m_20615_(TestGame.level);
        e.m_7678_(0.5, 64, z, 180, 0);
        e.m_21557_(true);
        TestGame.level.m_7967_(e);
        e.m_21153_(health);
        return e;
    }

    @Test
    void vortexRitualAVortexArrowKillsAWardenAtAHundredLayers() {
        ServerPlayer p = TestGame.player("Vortex");
        // VORTEX at amplifier 99 for 400 ticks: amplifier 99 is level 100, the hundred layers of
        // the test name.
        p.m_7292_(new MobEffectInstance(ModEffects.VORTEX.get(), 400, 99));
        // The warden gets 1 health, so a single arrow can kill it.
        mob(EntityType.f_217015_, 4.5, 1);
        TestGame.shoot(p, new ItemStack(Moditems.VORTEX.get()), 20);
        TestGame.ticks(10);
        assertTrue(TestGame.ritualDone(p, Moditems.VORTEX_CORE.get()));
        // Exactly 1, as no other test here drops the Vortex core.
        assertEquals(1, drops(Moditems.VORTEX_CORE.get()));
    }

    @Test
    void snowRitualTheCoreSnowballsKillAFreezingPolarBear() {
        ServerPlayer p = TestGame.player("Snow");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        p.m_150109_().m_6836_(20, new ItemStack(Moditems.SNOWBOW_CORE.get()));
        Config.SNOWCORE_HIT_INTERVAL.set(0);   // snowballs on every hit: a blast kills only within 0.5 of the bear's feet
        try {
            // Up to ten tries, stopping at the first completion, since only a blast close to the
            // bear kills it.
            for (int i = 0; i < 10 && !TestGame.ritualDone(p, Moditems.SNOWBOW_CORE.get()); i++) {
                Mob bear = mob(EntityType.f_20514_, 3, 6);
                bear.m_146917_(100);                                            // freezing
                TestGame.shoot(p, p.m_21205_(), 10);                            // a weak shot (3): only a blast kills
                TestGame.ticks(20);
                bear.m_146870_();
            }
        } finally {
            Config.SNOWCORE_HIT_INTERVAL.set(10);
        }
        assertTrue(TestGame.ritualDone(p, Moditems.SNOWBOW_CORE.get()));
        // The loop ends at the first completion, so only one core drops.
        assertEquals(1, drops(Moditems.SNOWBOW_CORE.get()));
    }

    @Test
    void singularityRitualTenPulledMobsDieInItsBlast() {
        ServerPlayer p = TestGame.player("Singularity");
        for (int i = 0; i < 10; i++) {                                        // ten zombies 3 blocks around it
            // Angles i × 0.63 for i from 0 to 9 spread the ten zombies over nearly a full turn (9
            // × 0.63 = 5.67 rad) on a circle of radius 3 around x 0.5, z 6; z is set here and x on
            // the next line.
            Mob z = mob(EntityType.f_20501_, 6 + 3 * Math.cos(i * 0.63), 20);
            z.m_6034_(0.5 + 3 * Math.sin(i * 0.63), 64, z.m_20189_());
            z.m_21557_(false);                                                // NoAI mobs are not pulled
        }
        Mob bystander = mob(EntityType.f_20501_, 0.4, 20);                    // 5.6 blocks off: out of its pull and its blast
        SingularityEntity hole = ModEntities.SINGULARITY.get().m_20615_(TestGame.level);   // as a clone's Singularity arrow leaves it
        hole.m_146884_(new Vec3(0.5, 64, 6));
        hole.setOwner(p);
        TestGame.level.m_7967_(hole);
        TestGame.ticks(105);
        // Still 20 health: the bystander took no damage.
        assertEquals(20, bystander.m_21223_());
        assertTrue(TestGame.ritualDone(p, Moditems.SINGULARITY_CORE.get()));
        assertEquals(1, drops(Moditems.SINGULARITY_CORE.get()));
    }

    @Test
    void masterRitualAnOrdinaryBowKillsTheWitherWithEveryCoreCarried() {
        ServerPlayer p = TestGame.player("Master");
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        int slot = 10;
        // Every registered CoreItem goes into slots 10 upward, the Master core among them.
        for (Item core : ForgeRegistries.ITEMS)
            if (core instanceof CoreItem) {
                p.m_150109_().m_6836_(slot++, new ItemStack(core));
                if (core != Moditems.MASTER_CORE.get())   // every other ritual is done
                    p.m_8960_().m_135988_(TestGame.server.m_129889_().m_136041_(ForgeRegistries.ITEMS.getKey(core)), "ritual");
            }
        // The wither gets 3 health, 5.5 blocks ahead, so one arrow can kill it.
        mob(EntityType.f_20496_, 5.5, 3);
        TestGame.shoot(p, p.m_21205_(), 20);
        TestGame.ticks(10);
        assertTrue(TestGame.ritualDone(p, Moditems.MASTER_CORE.get()));
        assertEquals(1, drops(Moditems.MASTER_CORE.get()));
    }

    /** What the client's tooltip of the Snow core says about hits left, or null when it has no counter. */
    static Object clientHitsLeft() {
        List<Component> lines = new ArrayList<>();
        // Tooltip of a new Snow core stack, so the count it shows comes from outside the stack.
        Moditems.SNOWBOW_CORE.get().m_7373_(new ItemStack(Moditems.SNOWBOW_CORE.get()), TestGame.level, lines, TooltipFlag.NORMAL);
        return lines.stream().map(c -> (MutableComponent) c).filter(c -> c.key().equals("tooltip.toasts_bows.core_remaining"))
                .map(c -> c.args()[0]).findFirst().orElse(null);
    }

    @Test
    void countersSurviveDeathAndReachTheClient() {
        ServerPlayer p = TestGame.player();
        net.minecraft.client.Minecraft.m_91087_().f_91074_ = new net.minecraft.client.player.LocalPlayer(TestGame.level, "Steve"); // p's client
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        p.m_150109_().m_6836_(20, new ItemStack(Moditems.SNOWBOW_CORE.get()));
        // A zombie 4 blocks ahead takes the first shot's hit.
        TestGame.zombie(4);
        TestGame.level.m_46597_(new BlockPos(0, 65, 8), Blocks.f_50069_.m_49966_());   // a wall behind it for the next arrow
        TestGame.shoot(p, p.m_21205_(), 20);
        TestGame.flyToHit(TestGame.arrowOf(p));
        // 10 after the first hit, and 9 after the second one below.
        assertEquals(10, clientHitsLeft());
        // 1000 damage kills the player, so the counter must outlive death.
        p.m_6469_(TestGame.level.m_269111_().m_269341_(), 1000);
        // Respawning gives a new player object, which the rest of the test uses; it is placed and
        // equipped again.
        ServerPlayer next = TestGame.server.respawn(p);
        next.m_7678_(0.5, 64, 0.5, 0, 0);
        next.m_150109_().m_6836_(9, new ItemStack(Items.f_42412_, 64));
        next.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        next.m_150109_().m_6836_(20, new ItemStack(Moditems.SNOWBOW_CORE.get()));
        int balls = TestGame.joined(SnowProjectile.class).size();
        TestGame.shoot(next, next.m_21205_(), 20);
        TestGame.flyToHit(TestGame.arrowOf(next));
        assertEquals(balls, TestGame.joined(SnowProjectile.class).size());   // still counting down: no snowballs
        // 9: the count went on from 10 instead of starting over after death.
        assertEquals(9, clientHitsLeft());
    }
}

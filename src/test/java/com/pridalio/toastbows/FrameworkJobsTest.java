/*
 * Checks that the arrow-damage attribute takes its value from the config and scales Singularity
 * hits, that the mod's creative tab lists exactly the registered items, and that the Chrono and
 * Bambow mark trackers and the whistling arrow are cleared on death, logout and server stop. All
 * tests share one game, started once for the class with arrowDamageDefault 2.0 and cleared after
 * each test. Most tests spawn a fresh zombie, shoot at it through TestGame and then assert on its
 * health or on the trackers' state.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.entity.WhistlingArrowFlying;
import com.pridalio.toastbows.item.ModCreativeModTabs;
import com.pridalio.toastbows.item.Moditems;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** The arrow-damage attribute, the creative tab, and the clean-ups (server stop, logout, death). */
class FrameworkJobsTest {
    @BeforeAll
    static void start() {
        // The 2.0 here is the value that the login and respawn assertions expect to find on the
        // player's attribute.
        TestGame.start(Map.of("arrowDamageDefault", 2.0));
    }

    @AfterEach
    void clear() {
        // Runs after every test, because the game itself is started only once for the whole class.
        TestGame.clear();
    }

    /** A full Singularity shot (a plain arrow, no crit) at a fresh zombie: health lost, as the rule gives it for the attribute. */
    private static void shotDealsArrowDamageTimes(ServerPlayer p, double attribute) {
        // The zombie starts at 20.0 health, which is the baseline that the health-lost assertion
        // below subtracts from.
        Zombie z = TestGame.zombie(6);
        TestGame.shoot(p, new ItemStack(Moditems.SINGULARITY.get()), 20);
        int hit = TestGame.flyToHit(TestGame.arrowOf(p));
        // The expected loss is afterArmor applied to the arrow's hit times the attribute. For
        // example, a hit of 3 with attribute 2.0 gives 6 before armor. The 1e-4 tolerance absorbs
        // float rounding.
        assertEquals(TestGame.afterArmor(z, (float) (hit * attribute)), 20.0F - z.m_21223_(), 1e-4);
        z.m_146870_();
    }

    @Test
    void arrowDamageAttributeComesFromConfigAndScalesArrowHits() {
        ServerPlayer p = TestGame.player();
        assertEquals(2.0, p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22135_(), "set from config on login");
        shotDealsArrowDamageTimes(p, 2.0);
        // Sets the attribute's base to 1.0, so the next shot is expected to deal half of what the
        // 2.0 shot dealt.
        p.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22100_(1.0);
        shotDealsArrowDamageTimes(p, 1.0);

        // respawn hands back a new player. Its attribute must read 2.0 again even though the old
        // player's was lowered to 1.0.
        ServerPlayer again = TestGame.server.respawn(p);
        assertEquals(2.0, again.m_21051_(ModAttributes.ARROW_DAMAGE.get()).m_22135_(), "set again on respawn");
        TestGame.server.removePlayer(again);
    }

    @Test
    void creativeTabListsEveryRegisteredItem() {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("toasts_bows", "toasts_tab"));
        // The listing is collected into a set of items, so a stack that appears twice still counts
        // once.
        Set<Item> listed = tab.buildContents().stream().map(ItemStack::m_41720_).collect(Collectors.toSet());
        Set<Item> registered = new HashSet<>();
        // Gathers every entry from all seven item groups. Set equality then fails both on a
        // registered item the tab omits and on an extra item the tab shows.
        for (var group : List.of(Moditems.ITEMS, Moditems.CREATE_ITEMS, Moditems.BOMD_ITEMS, Moditems.AETHER_ITEMS,
                Moditems.TWILIGHT_ITEMS, Moditems.LEGENDARY_ITEMS, Moditems.MOWZIE_ITEMS))
            group.getEntries().stream().map(RegistryObject::get).forEach(registered::add);
        assertEquals(registered, listed);
        // The tab's m_40787_ stack must be the Daedalus item.
        assertSame(Moditems.DAEDALUS.get(), tab.m_40787_().m_41720_());
        assertSame(ModCreativeModTabs.TOASTS_TAB.get(), tab);
    }

    @Test
    void deathAndLogoutCleanUp() {
        ServerPlayer p = TestGame.player();
        Zombie z = TestGame.zombie(6);
        TestGame.shoot(p, new ItemStack(Moditems.CHRONO.get()), 20);
        // Five ticks give the Chrono arrow time to reach the zombie 6 away, so the zombie carries
        // a mark before it is killed.
        TestGame.ticks(5);
        assertTrue(ChronoMarkTracker.isMarked(z.m_20148_()));
        z.m_6469_(z.m_269291_().m_269341_(), 100.0F);   // killed by other means: its mark goes with it
        assertFalse(ChronoMarkTracker.isMarked(z.m_20148_()));

        ItemStack whistle = new ItemStack(Moditems.WHISTLING_ARROW.get());
        p.m_21008_(InteractionHand.MAIN_HAND, whistle);
        // Using the whistling arrow in hand puts one WhistlingArrowFlying into the world after a
        // tick; it is found within 64 of the player's box.
        whistle.m_41682_(TestGame.level, p, InteractionHand.MAIN_HAND);
        TestGame.ticks(1);
        List<WhistlingArrowFlying> flying = TestGame.level.m_45976_(WhistlingArrowFlying.class, p.m_20191_().m_82400_(64));
        assertEquals(1, flying.size());
        // The same entity object is checked after the player is removed, so the assertion sees
        // whether logout discarded it.
        TestGame.server.removePlayer(p);
        assertTrue(flying.get(0).m_213877_(), "logout discards the player's whistling arrow");
    }

    @Test
    void serverStopClearsTrackers() {
        ServerPlayer p = TestGame.player();
        Zombie chrono = TestGame.zombie(6);
        TestGame.shoot(p, new ItemStack(Moditems.CHRONO.get()), 20);
        TestGame.ticks(5);
        chrono.m_146870_();
        Zombie bam = TestGame.zombie(6);
        // The Bambow is drawn for 10 ticks, and that shot leaves the second zombie at mark level
        // 1.
        TestGame.shoot(p, new ItemStack(Moditems.BAMBOW.get()), 10);
        TestGame.ticks(5);
        assertTrue(ChronoMarkTracker.isMarked(chrono.m_20148_()));
        assertEquals(1, BambowMarkTracker.getLevel(bam.m_20148_()));
        TestGame.server.stop();
        assertFalse(ChronoMarkTracker.isMarked(chrono.m_20148_()));
        // After the stop the Bambow tracker reports level 0 for the zombie, and that is the same
        // answer it gives for an id it has never seen.
        assertEquals(0, BambowMarkTracker.getLevel(bam.m_20148_()));
    }
}

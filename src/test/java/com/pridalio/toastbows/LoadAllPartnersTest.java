/*
 * Loads the mod on a dedicated server with every partner mod present, then checks the result.
 * Every deferred register, including each partner's item group, must have all of its entries
 * present. A few ids must resolve to the expected objects. Entity attributes and both configs must
 * be in place, with the config overrides given to the loader.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.effect.ModEffects;
import com.pridalio.toastbows.enchantment.ModEnchantments;
import com.pridalio.toastbows.entity.BomdRegistrations;
import com.pridalio.toastbows.entity.ModEntities;
import com.pridalio.toastbows.item.ModCreativeModTabs;
import com.pridalio.toastbows.item.Moditems;
import com.pridalio.toastbows.menu.ModMenuTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The loader constructs the mod with every partner mod present. */
class LoadAllPartnersTest {
    @BeforeAll
    static void load() {
        // Overrides arrowDamageDefault to 2.5 and turns core rituals off. The last test reads both
        // values back to show that the overrides reached the config.
        ModLoader.load(Dist.DEDICATED_SERVER, Map.of("arrowDamageDefault", 2.5, "cores.enableCoreRituals", false), TestGame.PARTNERS);
    }

    @Test
    void everyGroupAndRegistryIsFilled() {
        // Covers fourteen registers. The assertion message is the entry's id, so a failure names
        // the missing entry.
        for (DeferredRegister<?> group : List.of(Moditems.ITEMS, Moditems.CREATE_ITEMS, Moditems.BOMD_ITEMS, Moditems.AETHER_ITEMS,
                Moditems.TWILIGHT_ITEMS, Moditems.LEGENDARY_ITEMS, Moditems.MOWZIE_ITEMS, ModEntities.ENTITIES, ModEffects.EFFECTS,
                ModEnchantments.ENCHANTMENTS, ModMenuTypes.MENUS, ModAttributes.ATTRIBUTES, ModSounds.SOUND_EVENTS,
                ModCreativeModTabs.CREATIVE_MODE_TABS))
            for (RegistryObject<?> ro : group.getEntries()) assertTrue(ro.isPresent(), ro.getId().toString());
        // The registry lookup by id must return the same object as the Moditems holder.
        assertSame(Moditems.COGWHEEL_BOW.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("toasts_bows", "cogwheelbow")));
        // The BoMD mini gauntlet type must be registered under the mod's own namespace.
        assertEquals("toasts_bows:mini_gauntlet", ForgeRegistries.ENTITY_TYPES.getKey(BomdRegistrations.getMiniGauntletType()).toString());
        assertNotNull(ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation("toasts_bows", "arrowdamage")));
    }

    @Test
    void entityAttributesAndConfigsAreSet() {
        // Each of the three mod entity types must have a default attribute set.
        for (EntityType<?> t : List.of(ModEntities.BATWING.get(), ModEntities.HONEY_BEE.get(), ModEntities.ABUNDANCE_CLONE.get()))
            assertNotNull(DefaultAttributes.m_22297_(t));
        // The vanilla type EntityType.f_20532_ must gain the mod's arrow damage attribute in its
        // default set.
        assertTrue(DefaultAttributes.m_22297_(EntityType.f_20532_).m_22258_(ModAttributes.ARROW_DAMAGE.get()));
        assertTrue(Config.SPEC.isLoaded() && Config.CORE_SPEC.isLoaded());
        assertEquals(2.5, Config.arrowDamageDefault);
        assertFalse(Config.ENABLE_CORE_RITUALS.get());
    }
}

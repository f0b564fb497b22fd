/*
 * Loads the mod with no partner mods and checks that only the ITEMS group registers. The Create
 * and Mowzie groups stay empty, and no BoMD mini gauntlet entity is registered. arrowDamageDefault
 * keeps its value of 1.0.
 */
package com.pridalio.toastbows;

import com.pridalio.toastbows.item.Moditems;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** With no partner mod only the ITEMS group registers, and no BoMD entity. */
class LoadNoPartnersTest {
    @Test
    void onlyTheItemsGroupRegisters() {
        // No partners and no config overrides are passed, unlike the all-partners load.
        ModLoader.load(Dist.DEDICATED_SERVER, Map.of());
        for (RegistryObject<?> ro : Moditems.ITEMS.getEntries()) assertTrue(ro.isPresent());
        // Partner groups keep their entries, but none of those entries is present without the
        // partner.
        for (RegistryObject<?> ro : Moditems.CREATE_ITEMS.getEntries()) assertFalse(ro.isPresent());
        for (RegistryObject<?> ro : Moditems.MOWZIE_ITEMS.getEntries()) assertFalse(ro.isPresent());
        assertNull(ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("toasts_bows", "mini_gauntlet")));
        // 1.0 is what the config holds when no override is given.
        assertEquals(1.0, Config.arrowDamageDefault);
    }
}

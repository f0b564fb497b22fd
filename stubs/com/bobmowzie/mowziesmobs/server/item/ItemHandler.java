// Stand-in for Mowzie's ItemHandler: the six Umvuthana mask items the mod gives its followers (reached by reflection).
package com.bobmowzie.mowziesmobs.server.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ItemHandler {
    public static final DeferredRegister<Item> REG = DeferredRegister.create(ForgeRegistries.ITEMS, "mowziesmobs");

    public static final RegistryObject<Item> UMVUTHANA_MASK_FEAR = mask("fear");
    public static final RegistryObject<Item> UMVUTHANA_MASK_FURY = mask("fury");
    public static final RegistryObject<Item> UMVUTHANA_MASK_FAITH = mask("faith");
    public static final RegistryObject<Item> UMVUTHANA_MASK_RAGE = mask("rage");
    public static final RegistryObject<Item> UMVUTHANA_MASK_MISERY = mask("misery");
    public static final RegistryObject<Item> UMVUTHANA_MASK_BLISS = mask("bliss");

    private ItemHandler() {}

    /**
     * Each mask is a plain Item with stack size 1 in this stub, while Mowzie's Mobs registers its
     * masks as wearable mask items.
     */
    private static RegistryObject<Item> mask(String type) {
        return REG.register("umvuthana_mask_" + type, () -> new Item(new Item.Properties().m_41487_(1)));
    }
}

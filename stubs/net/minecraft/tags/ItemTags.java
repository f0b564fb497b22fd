// Stand-in for net.minecraft.tags.ItemTags: keys of item tags (contents come from TagLoader).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** ARROWS (minecraft:arrows) */
    public static final TagKey<Item> f_13161_ = create(new ResourceLocation("arrows"));

    private ItemTags() {}

    /** Forge: the key of an item tag by id. */
    public static TagKey<Item> create(ResourceLocation id) {
        return TagKey.m_203882_(TagLoader.registryKey("item"), id);
    }
}

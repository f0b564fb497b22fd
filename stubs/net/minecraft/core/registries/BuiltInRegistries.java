// Stand-in for net.minecraft.core.registries.BuiltInRegistries: the built-in registries the mod reads (items: a live view of ForgeRegistries.ITEMS, with tags).
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

public class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new MappedRegistry<>(TagLoader.<Item>registryKey("item"), ForgeRegistries.ITEMS);
}

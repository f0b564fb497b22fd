// Stand-in for net.minecraft.world.level.storage.loot.entries.LootItem: a loot entry giving one stack of an item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public class LootItem extends LootPoolEntryContainer {
    /** The item (MasterCoreItem reads this field by its Mojang name). */
    final Item item;

    LootItem(Item item, LootItemCondition[] conditions, int weight) {
        super(conditions, weight);
        this.item = item;
    }

    /**
     * Vanilla also runs the entry's item functions on this stack, but this stub has none, so it
     * always gives one plain item.
     */
    @Override public void createItemStack(Consumer<ItemStack> out, RandomSource random) { out.accept(new ItemStack(item)); }

    /** lootTableItem */
    public static LootPoolEntryContainer.Builder<?> m_79579_(ItemLike item) {
        return new ItemBuilder(item.m_5456_());
    }

    static final class ItemBuilder extends LootPoolEntryContainer.Builder<ItemBuilder> {
        private final Item item;

        ItemBuilder(Item item) { this.item = item; }

        @Override protected ItemBuilder getThis() { return this; }

        @Override public LootPoolEntryContainer build() {
            return new LootItem(item, conditions.toArray(new LootItemCondition[0]), weight);
        }
    }
}

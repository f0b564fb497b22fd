// Stand-in for net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer: one entry of a loot pool, with its conditions.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public abstract class LootPoolEntryContainer {
    protected final LootItemCondition[] conditions;
    /**
     * Vanilla keeps weight and quality only on single-item entries, but this stub gives every
     * entry a weight, default 1, and no quality.
     */
    protected final int weight;

    protected LootPoolEntryContainer(LootItemCondition[] conditions, int weight) {
        this.conditions = conditions;
        this.weight = weight;
    }

    /** Whether every condition passes (vanilla canRun). */
    public boolean canRun(RandomSource random) {
        for (LootItemCondition c : conditions) if (!c.test(random)) return false;
        return true;
    }

    public int getWeight() { return weight; }

    /** The items this entry gives. */
    public abstract void createItemStack(Consumer<ItemStack> out, RandomSource random);

    public abstract static class Builder<T extends LootPoolEntryContainer.Builder<T>> {
        protected final List<LootItemCondition> conditions = new ArrayList<>();
        protected int weight = 1;

        protected abstract T getThis();

        /** when(condition) */
        public T m_79080_(LootItemCondition.Builder cond) {
            conditions.add(cond.build());
            return getThis();
        }

        public abstract LootPoolEntryContainer build();
    }
}

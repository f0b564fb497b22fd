// Stand-in for net.minecraft.world.level.storage.loot.LootPool: rolls that each pick one passing entry, weighted, as vanilla does.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    /** The entries (MasterCoreItem reads this field by its Mojang name). */
    final LootPoolEntryContainer[] entries;
    final LootItemCondition[] conditions;
    private final NumberProvider rolls;

    LootPool(LootPoolEntryContainer[] entries, LootItemCondition[] conditions, NumberProvider rolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.rolls = rolls;
    }

    /** lootPool */
    public static LootPool.Builder m_79043_() { return new Builder(); }

    /** addRandomItems: if the pool's conditions pass, each roll gives one entry among those whose conditions pass. */
    public void addRandomItems(Consumer<ItemStack> out, RandomSource random) {
        for (LootItemCondition c : conditions) if (!c.test(random)) return;
        // Vanilla adds floor(bonus rolls × luck) to this count, but this stub has neither, so only
        // the rolls provider sets it.
        int n = rolls.getInt(random);
        for (int i = 0; i < n; i++) addRandomItem(out, random);
    }

    private void addRandomItem(Consumer<ItemStack> out, RandomSource random) {
        List<LootPoolEntryContainer> passing = new ArrayList<>();
        int total = 0;
        for (LootPoolEntryContainer e : entries) {
            // Vanilla weighs an entry as its weight plus quality × luck, floored at zero, but this
            // stub uses the raw weight.
            if (e.canRun(random) && e.getWeight() > 0) {
                passing.add(e);
                total += e.getWeight();
            }
        }
        if (total == 0 || passing.isEmpty()) return;
        if (passing.size() == 1) {
            passing.get(0).createItemStack(out, random);
            return;
        }
        int r = random.m_188503_(total);
        for (LootPoolEntryContainer e : passing) {
            r -= e.getWeight();
            if (r < 0) {
                e.createItemStack(out, random);
                return;
            }
        }
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private final List<LootItemCondition> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.m_165692_(1.0F);

        /** setRolls */
        public LootPool.Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        /** add(entry) */
        public LootPool.Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        /** build */
        public LootPool m_79082_() {
            return new LootPool(entries.toArray(new LootPoolEntryContainer[0]), conditions.toArray(new LootItemCondition[0]), rolls);
        }
    }
}

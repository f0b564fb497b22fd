// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemCondition: a test a loot entry or pool must pass.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

public interface LootItemCondition {
    /**
     * This stub tests against a random source only; vanilla tests a LootContext.
     */
    boolean test(RandomSource random);

    public interface Builder {
        LootItemCondition build();
    }
}

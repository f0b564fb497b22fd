// Stand-in for net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition: passes with a probability.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.util.RandomSource;

public class LootItemRandomChanceCondition implements LootItemCondition {
    final float probability;

    LootItemRandomChanceCondition(float probability) { this.probability = probability; }

    /** randomChance */
    public static LootItemCondition.Builder m_81927_(float chance) {
        return () -> new LootItemRandomChanceCondition(chance);
    }

    /**
     * Takes the random source directly, where vanilla's test reads it from a LootContext.
     */
    @Override public boolean test(RandomSource random) { return random.m_188501_() < probability; }
}

// Stand-in for net.minecraft.world.level.storage.loot.providers.number.NumberProvider: a number a loot roll draws.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public interface NumberProvider {
    float getFloat(RandomSource random);

    /** Vanilla getInt: the float rounded. */
    default int getInt(RandomSource random) { return Math.round(getFloat(random)); }
}

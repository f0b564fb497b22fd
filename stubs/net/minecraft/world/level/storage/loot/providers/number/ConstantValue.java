// Stand-in for net.minecraft.world.level.storage.loot.providers.number.ConstantValue: always the same number.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.util.RandomSource;

public final class ConstantValue implements NumberProvider {
    final float value;

    public ConstantValue(float value) { this.value = value; }

    /** exactly */
    public static ConstantValue m_165692_(float value) { return new ConstantValue(value); }

    @Override public float getFloat(RandomSource random) { return value; }
}

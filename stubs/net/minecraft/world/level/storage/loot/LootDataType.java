// Stand-in for net.minecraft.world.level.storage.loot.LootDataType: a kind of loot data (only tables here).
package net.minecraft.world.level.storage.loot;

public class LootDataType<T> {
    /** TABLE */
    public static final LootDataType<LootTable> f_278413_ = new LootDataType<>();

    private LootDataType() {}
}

// Stand-in for net.minecraft.world.level.storage.loot.LootDataId: a kind of loot data and an id.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/**
 * Unlike vanilla's record, this class has no equals or hashCode, so two ids with the same type and
 * location compare unequal.
 */
public final class LootDataId<T> {
    private final LootDataType<T> type;
    private final ResourceLocation location;

    public LootDataId(LootDataType<T> type, ResourceLocation location) {
        this.type = type;
        this.location = location;
    }

    public LootDataType<T> type() { return type; }
    public ResourceLocation location() { return location; }
}

// Stand-in for net.minecraft.world.level.storage.loot.LootTable: a list of pools (Forge lets mods add pools until the table is loaded).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    /** The pools (MasterCoreItem reads this field by its Mojang name). */
    private final List<LootPool> pools = new ArrayList<>();
    private boolean frozen;

    /** Forge: adds a pool while the table is being loaded (LootTableLoadEvent). */
    public void addPool(LootPool pool) {
        if (frozen) throw new IllegalStateException("Attempted to modify LootTable after being finalized!");
        pools.add(pool);
    }

    /** Forge: no more changes once loading is over. */
    public void freeze() { frozen = true; }

    /** Host: the pools, in order. */
    public List<LootPool> getPools() { return List.copyOf(pools); }

    /** Host (vanilla getRandomItems): what one roll of every pool gives. */
    public List<ItemStack> getRandomItems(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (LootPool pool : pools) pool.addRandomItems(out::add, random);
        return out;
    }
}

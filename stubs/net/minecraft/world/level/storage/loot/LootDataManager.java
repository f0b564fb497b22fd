// Stand-in for net.minecraft.world.level.storage.loot.LootDataManager: the server's loot tables, each made (empty) and loaded on first request.
package net.minecraft.world.level.storage.loot;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;

public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();

    /**
     * Host (vanilla getLootTable): the table with this id; the first request makes an empty table and posts
     * LootTableLoadEvent once (mods add pools; a cancelled event leaves it empty), then the table is frozen.
     */
    public LootTable getLootTable(ResourceLocation id) {
        LootTable table = tables.get(id);
        if (table != null) return table;
        LootTableLoadEvent event = new LootTableLoadEvent(id, new LootTable());
        table = MinecraftForge.EVENT_BUS.post(event) ? new LootTable() : event.getTable();
        table.freeze();
        tables.put(id, table);
        return table;
    }

    /** getElement: a loaded table, or null */
    @SuppressWarnings("unchecked")
    public <T> T m_278667_(LootDataId<T> id) {
        return id.type() == LootDataType.f_278413_ ? (T) tables.get(id.location()) : null;
    }

    /** getKeys: the ids of the loaded tables */
    public Collection<ResourceLocation> m_278706_(LootDataType<?> type) {
        return type == LootDataType.f_278413_ ? List.copyOf(tables.keySet()) : List.of();
    }
}

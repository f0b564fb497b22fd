// Stand-in for Minecraft's DefaultAttributes: the attribute suppliers of the living entity types (vanilla's and those the loader's events add).
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.world.entity.EntityType;

import java.util.HashMap;
import java.util.Map;

public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    /** getSupplier: null when the type has none */
    public static AttributeSupplier m_22297_(EntityType<?> type) { return SUPPLIERS.get(type); }
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    /**
     * Vanilla has no put and its table is fixed; this one accepts additions and replacements.
     */
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}

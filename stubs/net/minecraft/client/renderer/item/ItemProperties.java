// Stand-in for net.minecraft.client.renderer.item.ItemProperties: records the model property functions registered per item and id.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    /** register(item, id, function): a later registration of the same item and id replaces the earlier one. */
    public static ItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction fn) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(name, fn);
        return fn;
    }

    /** getProperty(item, id): the function registered for the item and id, or null. Host: call(...) on it with a stack. */
    public static ItemPropertyFunction getProperty(Item item, ResourceLocation name) {
        Map<ResourceLocation, ItemPropertyFunction> map = PROPERTIES.get(item);
        return map == null ? null : map.get(name);
    }
}

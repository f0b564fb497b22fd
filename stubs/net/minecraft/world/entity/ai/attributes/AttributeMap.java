// Stand-in for Minecraft's AttributeMap: an entity's attribute instances.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new HashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values.forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }
    /** getInstance: null when the entity type has no such attribute */
    public AttributeInstance m_22146_(Attribute attribute) { return instances.get(attribute); }
    /** getValue */
    public double m_22181_(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute.m_22087_());
        return i.m_22135_();
    }
}

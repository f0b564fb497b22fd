// Stand-in for Minecraft's AttributeSupplier: the attributes and base values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) { this.values = values; }
    public boolean m_22258_(Attribute attribute) { return values.containsKey(attribute); }

    public static AttributeSupplier.Builder m_22244_() { return new Builder(); }

    /**
     * Adding after build still works here, since build copies the map; vanilla's builder throws
     * once built.
     */
    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder() {}
        public Builder(AttributeSupplier from) { values.putAll(from.values); }
        /** add(Attribute, double) */
        public AttributeSupplier.Builder m_22268_(Attribute attr, double value) { values.put(attr, value); return this; }
        /** add(Attribute) with its default */
        public AttributeSupplier.Builder m_22266_(Attribute attr) { return m_22268_(attr, attr.m_22082_()); }
        /** build */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}

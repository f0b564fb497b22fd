// Stand-in for Minecraft's AttributeInstance: base value plus modifiers, computed as vanilla does.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }
    /** setBaseValue */
    public void m_22100_(double v) { baseValue = v; }
    /** getModifier */
    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    /** addTransientModifier */
    public void m_22118_(AttributeModifier m) { add(m); }
    /** removeModifier */
    public void m_22120_(UUID id) { modifiers.remove(id); }
    /** addPermanentModifier */
    public void m_22125_(AttributeModifier m) { add(m); }
    /**
     * Permanent and transient modifiers both go through here and are kept alike in this stub,
     * unlike Minecraft, which keeps the permanent ones apart so that only they are saved.
     */
    private void add(AttributeModifier m) {
        if (modifiers.containsKey(m.m_22209_())) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        modifiers.put(m.m_22209_(), m);
    }
    /** getValue: base + additions, times (1 + sum of multiply-base), times each (1 + multiply-total), clamped. */
    public double m_22135_() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values())
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        return attribute.m_6740_(value);
    }
}

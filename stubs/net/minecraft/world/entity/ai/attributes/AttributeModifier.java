// Stand-in for Minecraft's AttributeModifier.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

/**
 * Modifiers compare by identity in this stub, whereas vanilla's equals and hashCode use the id.
 */
public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation op) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = op;
    }
    /** getId */
    public UUID m_22209_() { return id; }
    /** getAmount */
    public double m_22218_() { return amount; }
    /** getOperation */
    public Operation m_22217_() { return operation; }

    public static enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
    }
}

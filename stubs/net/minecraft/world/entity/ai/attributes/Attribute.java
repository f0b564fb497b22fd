// Stand-in for Minecraft's Attribute: a named value with a default.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    /**
     * Stored but never read in this stub; vanilla reads it to sync attributes to clients.
     */
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }
    public double m_22082_() { return defaultValue; }
    /** setSyncable */
    public Attribute m_22084_(boolean sync) { this.syncable = sync; return this; }
    /** sanitizeValue */
    public double m_6740_(double value) { return value; }
    public String m_22087_() { return descriptionId; }
}

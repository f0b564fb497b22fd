// Stand-in for Minecraft's DamageType: the data of a damage type (message id and hunger exhaustion), an entry of the damage_type registry.
package net.minecraft.world.damagesource;

/**
 * Vanilla's DamageType also holds difficulty scaling, effects and death message type.
 */
public final class DamageType {
    private final String msgId;
    private final float exhaustion;

    public DamageType(String msgId, float exhaustion) {
        this.msgId = msgId;
        this.exhaustion = exhaustion;
    }
    public String msgId() { return msgId; }
    public float exhaustion() { return exhaustion; }
    @Override public String toString() { return "DamageType[" + msgId + "]"; }
}

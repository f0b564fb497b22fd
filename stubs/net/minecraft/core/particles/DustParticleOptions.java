// Stand-in for net.minecraft.core.particles.DustParticleOptions: a coloured dust particle (colour and scale).
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = new Vector3f(color);
        this.scale = Math.max(0.01F, Math.min(4.0F, scale)); // vanilla clamps the scale to [0.01, 4]
    }

    @Override public String typeId() { return "minecraft:dust"; }
    public Vector3f color() { return color; }
    public float scale() { return scale; }
    @Override public String toString() { return "minecraft:dust " + color + " " + scale; }
}

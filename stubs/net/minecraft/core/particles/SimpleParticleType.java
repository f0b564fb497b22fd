// Stand-in for net.minecraft.core.particles.SimpleParticleType: a particle type without options, named by its vanilla id.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;

    public SimpleParticleType(String id) { this.id = id; }

    @Override public String typeId() { return id; }
    @Override public String toString() { return id; }
}

// Stand-in for net.minecraft.core.particles.ParticleOptions: what a particle spawn asks for (type and options).
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType(), as the type's registry id here */
    String typeId();
}

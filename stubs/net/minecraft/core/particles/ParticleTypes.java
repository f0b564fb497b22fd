// Stand-in for net.minecraft.core.particles.ParticleTypes: the vanilla particle types the mod spawns, one instance each.
package net.minecraft.core.particles;

/**
 * Each particle type here is a plain object that carries its vanilla id and sits in no registry,
 * unlike vanilla, where each constant is a registered particle type.
 */
public class ParticleTypes {
    /** FLAME */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame");
    /** SOUL */
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("minecraft:soul");
    /** FLASH */
    public static final SimpleParticleType f_123747_ = new SimpleParticleType("minecraft:flash");
    /** COMPOSTER */
    public static final SimpleParticleType f_123749_ = new SimpleParticleType("minecraft:composter");
    /** PORTAL */
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:portal");
    /** TOTEM_OF_UNDYING */
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("minecraft:totem_of_undying");
    /** CRIMSON_SPORE */
    public static final SimpleParticleType f_123784_ = new SimpleParticleType("minecraft:crimson_spore");
    /** CLOUD */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:cloud");
    /** DRIPPING_WATER */
    public static final SimpleParticleType f_123803_ = new SimpleParticleType("minecraft:dripping_water");
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:end_rod");
    /** EXPLOSION */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("minecraft:explosion");
    /** SNOWFLAKE */
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("minecraft:snowflake");
    /** SPORE_BLOSSOM_AIR */
    public static final SimpleParticleType f_175833_ = new SimpleParticleType("minecraft:spore_blossom_air");
    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("minecraft:electric_spark");
}

// Stand-in for Minecraft's DamageTypes: the keys of the vanilla damage types, their data and their vanilla tag members.
package net.minecraft.world.damagesource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> IN_FIRE = key("in_fire");
    ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    ResourceKey<DamageType> ON_FIRE = key("on_fire");
    ResourceKey<DamageType> FALL = key("fall");
    ResourceKey<DamageType> OUT_OF_WORLD = key("out_of_world");
    ResourceKey<DamageType> GENERIC = key("generic");
    ResourceKey<DamageType> MAGIC = key("magic");
    ResourceKey<DamageType> FREEZE = key("freeze");
    ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    ResourceKey<DamageType> ARROW = key("arrow");
    ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    ResourceKey<DamageType> THROWN = key("thrown");
    ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    ResourceKey<DamageType> EXPLOSION = key("explosion");
    ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(path));
    }

    /** Host: the vanilla entries above with their data (vanilla's DamageTypes.bootstrap), for the damage_type registry. */
    static Map<ResourceKey<DamageType>, DamageType> vanilla() {
        // Each type here keeps only a message id and exhaustion: vanilla's bootstrap also gives
        // each one a damage scaling, and for some an effect or a death-message kind, and it
        // registers many more types than these seventeen.
        Map<ResourceKey<DamageType>, DamageType> m = new LinkedHashMap<>();
        m.put(IN_FIRE, new DamageType("inFire", 0.1F));
        m.put(LIGHTNING_BOLT, new DamageType("lightningBolt", 0.1F));
        m.put(ON_FIRE, new DamageType("onFire", 0.0F));
        m.put(FALL, new DamageType("fall", 0.0F));
        m.put(OUT_OF_WORLD, new DamageType("outOfWorld", 0.0F));
        m.put(GENERIC, new DamageType("generic", 0.0F));
        m.put(MAGIC, new DamageType("magic", 0.0F));
        m.put(FREEZE, new DamageType("freeze", 0.0F));
        m.put(MOB_ATTACK, new DamageType("mob", 0.1F));
        m.put(PLAYER_ATTACK, new DamageType("player", 0.1F));
        m.put(ARROW, new DamageType("arrow", 0.1F));
        m.put(MOB_PROJECTILE, new DamageType("mob", 0.1F));
        m.put(THROWN, new DamageType("thrown", 0.1F));
        m.put(INDIRECT_MAGIC, new DamageType("indirectMagic", 0.0F));
        m.put(EXPLOSION, new DamageType("explosion", 0.1F));
        m.put(PLAYER_EXPLOSION, new DamageType("explosion.player", 0.1F));
        m.put(GENERIC_KILL, new DamageType("genericKill", 0.0F));
        return m;
    }

    /** Host: vanilla's damage_type tag files (data/minecraft/tags/damage_type), limited to the entries above: tag id → members. */
    static Map<ResourceLocation, List<ResourceKey<DamageType>>> vanillaTags() {
        Map<ResourceLocation, List<ResourceKey<DamageType>>> m = new LinkedHashMap<>();
        m.put(new ResourceLocation("bypasses_armor"), List.of(ON_FIRE, FALL, OUT_OF_WORLD, GENERIC, MAGIC, FREEZE, INDIRECT_MAGIC, GENERIC_KILL));
        m.put(new ResourceLocation("bypasses_invulnerability"), List.of(OUT_OF_WORLD, GENERIC_KILL));
        m.put(new ResourceLocation("bypasses_resistance"), List.of(OUT_OF_WORLD, GENERIC_KILL));
        m.put(new ResourceLocation("is_fire"), List.of(IN_FIRE, ON_FIRE));
        m.put(new ResourceLocation("is_projectile"), List.of(ARROW, MOB_PROJECTILE, THROWN));
        m.put(new ResourceLocation("is_explosion"), List.of(EXPLOSION, PLAYER_EXPLOSION));
        m.put(new ResourceLocation("is_fall"), List.of(FALL));
        m.put(new ResourceLocation("is_freezing"), List.of(FREEZE));
        m.put(new ResourceLocation("is_lightning"), List.of(LIGHTNING_BOLT));
        m.put(new ResourceLocation("witch_resistant_to"), List.of(MAGIC, INDIRECT_MAGIC));
        return m;
    }
}

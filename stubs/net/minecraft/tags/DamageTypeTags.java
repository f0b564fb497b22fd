// Stand-in for net.minecraft.tags.DamageTypeTags: keys of the vanilla damage-type tags (contents: DamageTypes.vanillaTags() and data files, via TagLoader).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    /** BYPASSES_ARMOR */
    TagKey<DamageType> f_268490_ = create("bypasses_armor");
    /** BYPASSES_INVULNERABILITY */
    TagKey<DamageType> f_268738_ = create("bypasses_invulnerability");
    /** IS_FALL (the shadow clone takes no fall damage) */
    TagKey<DamageType> f_268549_ = create("is_fall");
    /** IS_FIRE */
    TagKey<DamageType> f_268745_ = create("is_fire");
    /** IS_PROJECTILE */
    TagKey<DamageType> f_268524_ = create("is_projectile");
    /** IS_EXPLOSION */
    TagKey<DamageType> f_268415_ = create("is_explosion");

    private static TagKey<DamageType> create(String path) {
        return TagKey.m_203882_(TagLoader.registryKey("damage_type"), new ResourceLocation(path));
    }
}

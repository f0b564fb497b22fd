// Stand-in for net.minecraft.tags.DamageTypeTags: keys of the vanilla damage-type tags (contents: DamageTypes.vanillaTags() and data files, via TagLoader).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public interface DamageTypeTags {
    /** IS_FALL (the shadow clone takes no fall damage) */
    TagKey<DamageType> f_268549_ = create("is_fall");

    private static TagKey<DamageType> create(String path) {
        return TagKey.m_203882_(TagLoader.registryKey("damage_type"), new ResourceLocation(path));
    }
}

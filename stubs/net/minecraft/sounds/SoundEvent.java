// Stand-in for net.minecraft.sounds.SoundEvent: a sound, named by its id (nothing is ever heard).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) { this.location = location; }

    /** createVariableRangeEvent(ResourceLocation) */
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id); }
    @Override public String toString() { return location.toString(); }
}

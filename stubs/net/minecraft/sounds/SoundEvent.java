// Stand-in for net.minecraft.sounds.SoundEvent: a sound, named by its id (nothing is ever heard).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean fixedRange;

    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location;
        this.range = range;
        this.fixedRange = fixedRange;
    }

    /** createVariableRangeEvent(ResourceLocation) */
    public static SoundEvent m_262824_(ResourceLocation id) { return new SoundEvent(id, 16.0F, false); }
    /** createFixedRangeEvent(ResourceLocation, float) */
    public static SoundEvent m_262856_(ResourceLocation id, float range) { return new SoundEvent(id, range, true); }

    /** getLocation */
    public ResourceLocation m_11660_() { return location; }
    /** getRange(volume): as vanilla, a variable range grows with the volume */
    public float m_215668_(float volume) {
        if (fixedRange) return range;
        return volume > 1.0F ? 16.0F * volume : 16.0F;
    }
    @Override public String toString() { return location.toString(); }
}

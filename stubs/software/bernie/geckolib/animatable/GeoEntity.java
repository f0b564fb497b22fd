// Stand-in for software.bernie.geckolib.animatable.GeoEntity: a GeckoLib-animated entity; its animation clock is its tick count.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** getTick: the entity's tickCount. */
    @Override
    default double getTick(Object entity) { return ((Entity) this).f_19797_; }
}

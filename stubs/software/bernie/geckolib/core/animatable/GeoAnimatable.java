// Stand-in for software.bernie.geckolib.core.animatable.GeoAnimatable: something with animation controllers and an instance cache.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    /** Adds this animatable's controllers (GeckoLib calls it when it makes the animatable's manager; the stand-in runs no animation). */
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animation clock, in ticks. */
    double getTick(Object object);
}

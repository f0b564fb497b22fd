// Stand-in for software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache: one manager for the animatable, made on first use.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class SingletonAnimatableInstanceCache extends AnimatableInstanceCache {
    private AnimatableManager<?> manager;

    public SingletonAnimatableInstanceCache(GeoAnimatable animatable) { super(animatable); }

    /** getManagerForId: the same manager whatever the id (GeckoLib makes it in the constructor; here on first use, after the animatable is built). */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        if (manager == null) manager = new AnimatableManager<>(animatable);
        return (AnimatableManager<T>) manager;
    }
}

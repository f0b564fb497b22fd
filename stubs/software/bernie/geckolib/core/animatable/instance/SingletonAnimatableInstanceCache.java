// Stand-in for software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache: the cache of an animatable with one instance.
package software.bernie.geckolib.core.animatable.instance;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class SingletonAnimatableInstanceCache extends AnimatableInstanceCache {
    public SingletonAnimatableInstanceCache(GeoAnimatable animatable) {}
}

// Stand-in for software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache: where GeckoLib keeps an animatable's controllers (the stand-in runs no animation, so it keeps nothing).
package software.bernie.geckolib.core.animatable.instance;

public abstract class AnimatableInstanceCache {
}

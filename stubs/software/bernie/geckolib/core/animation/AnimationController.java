// Stand-in for software.bernie.geckolib.core.animation.AnimationController: a controller that keeps the animation set on it (no animation engine runs its state handler).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected RawAnimation currentRawAnimation;

    /** GeckoLib's constructor; the stand-in keeps none of it (nothing runs the handler). */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationController.AnimationStateHandler<T> animationHandler) {}

    /** The animation last set on this controller, or null. */
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    /** setAnimation: the controller now plays this animation. */
    public void setAnimation(RawAnimation rawAnimation) { this.currentRawAnimation = rawAnimation; }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}

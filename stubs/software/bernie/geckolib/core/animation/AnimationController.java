// Stand-in for software.bernie.geckolib.core.animation.AnimationController: a named controller whose state handler picks the animation (no animation engine).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected RawAnimation currentRawAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationController.AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public int getTransitionLength() { return transitionLength; }

    /** The animation last set on this controller, or null. */
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    /** setAnimation: the controller now plays this animation. */
    public void setAnimation(RawAnimation rawAnimation) { this.currentRawAnimation = rawAnimation; }

    /** handleAnimationState: asks the state handler what to play. */
    public PlayState handleAnimationState(AnimationState<T> state) { return stateHandler.handle(state); }

    /** Host: one animation step's decision, as GeckoLib's process does it (a fresh state for this controller, then the handler). */
    public PlayState runStateHandler() {
        AnimationState<T> state = new AnimationState<>(animatable, 0, 0, 0, false);
        state.withController(this);
        return handleAnimationState(state);
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}

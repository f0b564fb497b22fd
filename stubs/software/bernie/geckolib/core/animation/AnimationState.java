// Stand-in for software.bernie.geckolib.core.animation.AnimationState: what a state handler sees (its controller).
package software.bernie.geckolib.core.animation;

import java.util.Objects;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final AnimationController<T> controller;

    /** A state for one controller's handler (GeckoLib's animation step makes it; the stand-in runs none). */
    public AnimationState(AnimationController<T> controller) { this.controller = controller; }

    /** isCurrentAnimation: the controller's current animation equals this one. */
    public boolean isCurrentAnimation(RawAnimation animation) {
        return Objects.equals(controller.getCurrentRawAnimation(), animation);
    }

    /** setAndContinue: sets the animation on the controller and keeps playing. */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}

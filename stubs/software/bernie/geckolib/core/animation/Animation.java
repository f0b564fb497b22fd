// Stand-in for software.bernie.geckolib.core.animation.Animation: holds the loop types a stage can have.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public final class Animation {
    private Animation() {}

    /** Whether an animation starts again when it ends. */
    @FunctionalInterface
    public interface LoopType {
        Animation.LoopType LOOP = (animatable, controller) -> true;

        boolean shouldPlayAgain(GeoAnimatable animatable, AnimationController<? extends GeoAnimatable> controller);
    }
}

// Stand-in for software.bernie.geckolib.core.animation.AnimationState: what a state handler sees (the animatable, its controller).
package software.bernie.geckolib.core.animation;

import java.util.Objects;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    protected AnimationController<T> controller;

    /** GeckoLib's constructor; the stand-in keeps only the animatable (no limb or frame data is modelled). */
    public AnimationState(T animatable, float limbSwing, float limbSwingAmount, float partialTick, boolean isMoving) {
        this.animatable = animatable;
    }

    public T getAnimatable() { return animatable; }

    public AnimationController<T> getController() { return controller; }

    public AnimationState<T> withController(AnimationController<T> controller) {
        this.controller = controller;
        return this;
    }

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

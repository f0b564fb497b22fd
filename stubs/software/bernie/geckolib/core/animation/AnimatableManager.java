// Stand-in for software.bernie.geckolib.core.animation.AnimatableManager: holds the registrar an animatable adds its controllers to.
package software.bernie.geckolib.core.animation;

import java.util.Arrays;
import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    /** Collects the controllers an animatable adds. */
    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public AnimatableManager.ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(Arrays.asList(controllers));
            return this;
        }
    }
}

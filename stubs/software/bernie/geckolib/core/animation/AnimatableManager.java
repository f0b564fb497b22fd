// Stand-in for software.bernie.geckolib.core.animation.AnimatableManager: the animatable's controllers by name, from its registerControllers.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> animationControllers;

    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>(2));
        animatable.registerControllers(registrar);
        this.animationControllers = registrar.build();
    }

    /** The controllers by name, in the order they were added. */
    public Map<String, AnimationController<T>> getAnimationControllers() { return Collections.unmodifiableMap(animationControllers); }

    /** Collects the controllers an animatable adds. */
    public record ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) {
        public AnimatableManager.ControllerRegistrar add(AnimationController<?>... controllers) {
            this.controllers.addAll(Arrays.asList(controllers));
            return this;
        }

        @SuppressWarnings("unchecked")
        <A extends GeoAnimatable> Map<String, AnimationController<A>> build() {
            Map<String, AnimationController<A>> map = new LinkedHashMap<>();
            for (AnimationController<?> c : controllers) map.put(c.getName(), (AnimationController<A>) c);
            return map;
        }
    }
}

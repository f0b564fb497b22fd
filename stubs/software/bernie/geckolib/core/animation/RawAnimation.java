// Stand-in for software.bernie.geckolib.core.animation.RawAnimation: an ordered list of animation stages (name + loop type).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<Stage> animationList = new ArrayList<>();

    private RawAnimation() {}

    public static RawAnimation begin() { return new RawAnimation(); }

    public RawAnimation then(String animationName, Animation.LoopType loopType) {
        animationList.add(new Stage(animationName, loopType));
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof RawAnimation other && animationList.equals(other.animationList));
    }

    @Override
    public int hashCode() { return animationList.hashCode(); }

    @Override
    public String toString() { return "RawAnimation" + animationList; }

    /**
     * Stages here hold only a name and loop type, while GeckoLib's stages also carry the extra
     * wait ticks that thenWait sets.
     */
    public record Stage(String animationName, Animation.LoopType loopType) {}
}

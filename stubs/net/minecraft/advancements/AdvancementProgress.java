// Stand-in for net.minecraft.advancements.AdvancementProgress: which criteria of one advancement a player has, and whether it is done.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> obtained = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    /** isDone: every requirement group has an obtained criterion (an advancement with no criteria is never done) */
    public boolean m_8193_() {
        if (advancement.getRequirements().isEmpty()) return false;
        for (List<String> group : advancement.getRequirements()) {
            if (group.stream().noneMatch(obtained::contains)) return false;
        }
        return true;
    }

    /** grantProgress: true if the criterion exists and was not obtained yet */
    public boolean grantProgress(String criterion) {
        return advancement.getCriteria().contains(criterion) && obtained.add(criterion);
    }

    public Set<String> getCompletedCriteria() { return Set.copyOf(obtained); }
}

// Stand-in for net.minecraft.server.PlayerAdvancements: one player's progress on every advancement.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    /** award(advancement, criterion): true if the criterion was newly granted */
    public boolean m_135988_(Advancement adv, String criterion) {
        return m_135996_(adv).grantProgress(criterion);
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement adv) {
        return progress.computeIfAbsent(adv, AdvancementProgress::new);
    }
}

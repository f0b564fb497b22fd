// Stand-in for net.minecraft.advancements.Advancement: an advancement read from its JSON — id, criteria names and requirements.
package net.minecraft.advancements;

import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;
    private final List<List<String>> requirements;

    /** requirements: all groups must be met, a group by any one of its criteria (vanilla's AND of ORs). */
    public Advancement(ResourceLocation id, Set<String> criteria, List<List<String>> requirements) {
        this.id = id;
        this.criteria = Set.copyOf(criteria);
        this.requirements = requirements.stream().map(List::copyOf).toList();
    }

    public ResourceLocation getId() { return id; }
    public Set<String> getCriteria() { return criteria; }
    public List<List<String>> getRequirements() { return requirements; }

    @Override public String toString() { return "Advancement{" + id + "}"; }
}

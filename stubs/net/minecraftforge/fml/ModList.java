// Stand-in for FML's ModList: which mods the loader was told are present.
package net.minecraftforge.fml;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new TreeSet<>();
    private final Map<String, ModContainer> containers = new TreeMap<>();

    public static ModList get() { return INSTANCE; }
    public boolean isLoaded(String modId) { return loaded.contains(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(containers.get(modId)); }

    /** Set by the loader before the mods are constructed: the ids present, and the containers of the mods it found (id to version). */
    public void setLoaded(Set<String> modIds, Map<String, String> versions) {
        loaded.clear();
        loaded.addAll(modIds);
        versions.forEach((id, v) -> containers.put(id, new ModContainer(id, v)));
    }
}

// Stand-in for FML's ModLoadingContext: collects the configs a mod registers.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    final List<ModConfig> configs = new ArrayList<>();
    /**
     * This names the owner of each registered config; FML takes the owner from the active mod
     * container instead.
     */
    String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        for (ModConfig c : configs)
            if (c.getFileName().equals(fileName)) throw new IllegalStateException("Config file registered twice: " + fileName);
        configs.add(new ModConfig(type, spec, activeModId, fileName));
    }
    public List<ModConfig> getConfigs() { return configs; }
}

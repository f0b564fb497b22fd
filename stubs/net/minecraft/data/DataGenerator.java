// Stand-in for Minecraft's DataGenerator: runs the providers that mods add.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private final PackOutput output;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(Path outputFolder) { this.output = new PackOutput(outputFolder); }
    public PackOutput getPackOutput() { return output; }
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }
    public void run() throws IOException {
        // There is no output cache here, unlike vanilla, which skips unchanged files.
        for (DataProvider p : providers) p.m_213708_();
    }
}

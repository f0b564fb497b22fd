// Stand-in for FML's ModContainer: a loaded mod and its metadata.
package net.minecraftforge.fml;

import net.minecraftforge.forgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModContainer {
    private final IModInfo info;

    /**
     * Forge's ModContainer is abstract and built from an IModInfo, not strings.
     */
    public ModContainer(String modId, String version) {
        ArtifactVersion v = new DefaultArtifactVersion(version);
        this.info = new IModInfo() {
            public String getModId() { return modId; }
            public ArtifactVersion getVersion() { return v; }
        };
    }
    public String getModId() { return info.getModId(); }
    public IModInfo getModInfo() { return info; }
}

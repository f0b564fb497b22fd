// Stand-in for net.minecraft.client.renderer.RenderType: names a render state and its texture (nothing is drawn).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/**
 * Each factory call builds a new instance; vanilla memoizes one per texture.
 */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** entityCutoutNoCull(texture) */
    public static RenderType m_110458_(ResourceLocation tex) { return new RenderType("entity_cutout_no_cull", tex); }

    /** entityTranslucentEmissive(texture) */
    public static RenderType m_234338_(ResourceLocation tex) { return new RenderType("entity_translucent_emissive", tex); }

    @Override
    public String toString() { return name + "[" + texture + "]"; }
}

// Stand-in for net.minecraft.client.model.geom.ModelLayers: the vanilla model layers the mod's renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ = main("player");
    /** BAT */
    public static final ModelLayerLocation f_171265_ = main("bat");
    /** BEE */
    public static final ModelLayerLocation f_171268_ = main("bee");

    private static ModelLayerLocation main(String model) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), "main");
    }
}

// Stand-in for net.minecraft.world.level.block.Blocks: the vanilla blocks the mod and the host name.
package net.minecraft.world.level.block;

public class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block("air", false, false);
    /** STONE */
    public static final Block f_50069_ = new Block("stone", true, false);
    /** WATER */
    public static final Block f_49990_ = new Block("water", false, true);
    /** ICE */
    public static final Block f_50126_ = new Block("ice", true, false);
}

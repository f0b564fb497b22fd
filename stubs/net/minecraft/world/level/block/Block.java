// Stand-in for net.minecraft.world.level.block.Block: a kind of block; solid ones stop movement and rays, liquid ones are fluids.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final boolean solid;
    private final boolean liquid;
    private final BlockState defaultState;

    /** Host: a block kind by id path ("stone"), whether it is a full solid cube, whether it is a liquid (water, lava). */
    public Block(String name, boolean solid, boolean liquid) {
        this.name = name;
        this.solid = solid;
        this.liquid = liquid;
        this.defaultState = new BlockState(this);
    }

    /** defaultBlockState (these blocks have no properties: one state each) */
    public final BlockState m_49966_() { return defaultState; }

    /** Host: a full solid cube (collides, stops rays, blocks the sky). */
    public boolean isSolid() { return solid; }

    /** Host: a liquid block (its state has a fluid). */
    public boolean isLiquid() { return liquid; }

    public String getName() { return name; }

    /**
     * The namespace is always minecraft here, where vanilla prints the block's registry key.
     */
    @Override public String toString() { return "Block{minecraft:" + name + "}"; }
}

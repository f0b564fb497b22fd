// Stand-in for net.minecraft.world.level.block.state.BlockState: a block as placed in the level (blocks here have no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    /** getBlock */
    public Block m_60734_() { return block; }

    /** isAir */
    public boolean m_60795_() { return block == Blocks.f_50016_; }

    /** isSolid (1.20 legacy solid flag: the block blocks motion) */
    public boolean m_280296_() { return block.isSolid(); }

    /** isCollisionShapeFullBlock: a solid block's collision shape is the full cube */
    public boolean m_60838_(BlockGetter level, BlockPos pos) { return block.isSolid(); }

    /** Host: the state holds a fluid (water source). */
    public boolean isLiquid() { return block.isLiquid(); }

    /**
     * Prints the bare name, as "Block{stone}", where vanilla's state prints
     * "Block{minecraft:stone}".
     */
    @Override public String toString() { return "Block{" + block.getName() + "}"; }
}

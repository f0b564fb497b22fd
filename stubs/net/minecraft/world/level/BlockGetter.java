// Stand-in for net.minecraft.world.level.BlockGetter: something that holds block states by position.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only getBlockState here; vanilla's BlockGetter also gives block entities and fluid states.
 */
public interface BlockGetter {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);
}

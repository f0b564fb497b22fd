// Stand-in for net.minecraft.core.BlockPos: an immutable block position (MutableBlockPos can move).
package net.minecraft.core;

import net.minecraft.util.Mth;

/**
 * Integer block positions: containing floors each coordinate, a MutableBlockPos changes in place,
 * and its immutable() returns a fixed copy.
 */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }

    /** containing(Position): the block the point lies in */
    public static BlockPos m_274446_(Position pos) { return m_274561_(pos.m_7096_(), pos.m_7098_(), pos.m_7094_()); }
    /** containing(double,double,double) */
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

    /** immutable() */
    public BlockPos m_7949_() { return this; }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        /** set(int,int,int) */
        public MutableBlockPos m_122178_(int nx, int ny, int nz) { x = nx; y = ny; z = nz; return this; }
        /** move(int,int,int) */
        public MutableBlockPos m_122184_(int dx, int dy, int dz) { return m_122178_(x + dx, y + dy, z + dz); }
        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}

// Stand-in for net.minecraft.core.Vec3i: an integer x, y, z triple.
package net.minecraft.core;

/**
 * Integer triple ordered by y, then z, then x; equality ignores the subclass.
 */
public class Vec3i implements Comparable<Vec3i> {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getX */
    public int m_123341_() { return x; }
    /** getY */
    public int m_123342_() { return y; }
    /** getZ */
    public int m_123343_() { return z; }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }
    @Override public int hashCode() { return (y + z * 31) * 31 + x; }
    @Override public int compareTo(Vec3i o) {
        if (y != o.y) return y - o.y;
        return z == o.z ? x - o.x : z - o.z;
    }
    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}

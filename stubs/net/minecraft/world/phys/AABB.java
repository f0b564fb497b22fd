// Stand-in for net.minecraft.world.phys.AABB: an axis-aligned box with vanilla's inflate/intersect/clip arithmetic.
package net.minecraft.world.phys;

import java.util.Optional;
import net.minecraft.core.BlockPos;

public class AABB {
    private static final double EPSILON = 1.0E-7D;
    /** minX, minY, minZ, maxX, maxY, maxZ */
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_); }
    /** the unit cube of a block */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    /** inflate(double,double,double) */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }
    /** inflate(double) */
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }
    /** move(double,double,double) */
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }
    /** expandTowards(Vec3): stretches the box along the vector */
    public AABB m_82369_(Vec3 v) { return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_); }
    /** expandTowards(double,double,double) */
    public AABB m_82363_(double x, double y, double z) {
        double x0 = f_82288_, y0 = f_82289_, z0 = f_82290_, x1 = f_82291_, y1 = f_82292_, z1 = f_82293_;
        if (x < 0.0D) x0 += x; else if (x > 0.0D) x1 += x;
        if (y < 0.0D) y0 += y; else if (y > 0.0D) y1 += y;
        if (z < 0.0D) z0 += z; else if (z > 0.0D) z1 += z;
        return new AABB(x0, y0, z0, x1, y1, z1);
    }
    /** intersects(AABB) */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }
    /** contains(double,double,double): min inclusive, max exclusive */
    public boolean m_82393_(double x, double y, double z) {
        return x >= f_82288_ && x < f_82291_ && y >= f_82289_ && y < f_82292_ && z >= f_82290_ && z < f_82293_;
    }
    /** getCenter() */
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2.0D, (f_82289_ + f_82292_) / 2.0D, (f_82290_ + f_82293_) / 2.0D);
    }

    /**
     * clip(Vec3,Vec3): where the segment from→to first enters the box through a face, as vanilla
     * (empty when the segment misses the box or starts inside it).
     */
    public Optional<Vec3> m_82371_(Vec3 from, Vec3 to) {
        double[] t = {1.0D};
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        boolean hit = false;
        if (dx > EPSILON) hit |= clipFace(t, dx, dy, dz, f_82288_, f_82289_, f_82292_, f_82290_, f_82293_, from.f_82479_, from.f_82480_, from.f_82481_);
        else if (dx < -EPSILON) hit |= clipFace(t, dx, dy, dz, f_82291_, f_82289_, f_82292_, f_82290_, f_82293_, from.f_82479_, from.f_82480_, from.f_82481_);
        if (dy > EPSILON) hit |= clipFace(t, dy, dz, dx, f_82289_, f_82290_, f_82293_, f_82288_, f_82291_, from.f_82480_, from.f_82481_, from.f_82479_);
        else if (dy < -EPSILON) hit |= clipFace(t, dy, dz, dx, f_82292_, f_82290_, f_82293_, f_82288_, f_82291_, from.f_82480_, from.f_82481_, from.f_82479_);
        if (dz > EPSILON) hit |= clipFace(t, dz, dx, dy, f_82290_, f_82288_, f_82291_, f_82289_, f_82292_, from.f_82481_, from.f_82479_, from.f_82480_);
        else if (dz < -EPSILON) hit |= clipFace(t, dz, dx, dy, f_82293_, f_82288_, f_82291_, f_82289_, f_82292_, from.f_82481_, from.f_82479_, from.f_82480_);
        if (!hit) return Optional.empty();
        return Optional.of(from.m_82520_(t[0] * dx, t[0] * dy, t[0] * dz));
    }

    /** vanilla's clipPoint: lowers t[0] when the plane at {@code face} is crossed earlier inside the face's rectangle */
    private static boolean clipFace(double[] t, double da, double db, double dc, double face,
                                    double minB, double maxB, double minC, double maxC, double a, double b, double c) {
        double d = (face - a) / da;
        double pb = b + d * db;
        double pc = c + d * dc;
        if (0.0D < d && d < t[0] && minB - EPSILON < pb && pb < maxB + EPSILON && minC - EPSILON < pc && pc < maxC + EPSILON) {
            t[0] = d;
            return true;
        }
        return false;
    }

    @Override public boolean equals(Object o) {
        // Fields are compared with ==, so 0.0 equals -0.0 and a box holding NaN never equals
        // itself. Vanilla compares with Double.compare, and the hashCode below already tells 0.0
        // from -0.0.
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
                && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }
    @Override public int hashCode() {
        return java.util.Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
    }
    @Override public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}

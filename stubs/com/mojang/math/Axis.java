// Stand-in for com.mojang.math.Axis: rotations about the positive Y and Z axes as quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    /** ZP */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);
    /** YP */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);

    /** rotation(radians) */
    Quaternionf rotation(float radians);

    /** rotationDegrees */
    default Quaternionf m_252977_(float degrees) { return rotation(degrees * ((float) Math.PI / 180F)); }
}

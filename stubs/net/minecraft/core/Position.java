// Stand-in for net.minecraft.core.Position: something with x, y, z coordinates.
package net.minecraft.core;

public interface Position {
    /** x() */
    double m_7096_();
    /** y() */
    double m_7098_();
    /** z() */
    double m_7094_();
}

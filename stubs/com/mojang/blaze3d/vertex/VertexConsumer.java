// Stand-in for com.mojang.blaze3d.vertex.VertexConsumer: the vertex sink renderers write to (the stand-in draws nothing).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public interface VertexConsumer {
    /** normal(Matrix3f,x,y,z) */
    VertexConsumer m_252939_(Matrix3f m, float x, float y, float z);
    /** vertex(Matrix4f,x,y,z) */
    VertexConsumer m_252986_(Matrix4f m, float x, float y, float z);
    /** endVertex */
    void m_5752_();
    /** color */
    VertexConsumer m_6122_(int r, int g, int b, int a);
    /** uv */
    VertexConsumer m_7421_(float u, float v);
    /** uv2 (light) */
    VertexConsumer m_85969_(int light);
    /** overlayCoords */
    VertexConsumer m_86008_(int overlay);
}

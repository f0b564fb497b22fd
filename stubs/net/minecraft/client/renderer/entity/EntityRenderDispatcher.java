// Stand-in for net.minecraft.client.renderer.entity.EntityRenderDispatcher: holds the camera orientation renderers face (no camera: identity).
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    /** cameraOrientation */
    public Quaternionf m_253208_() { return cameraOrientation; }
}

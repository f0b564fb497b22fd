// Stand-in for net.minecraft.client.renderer.texture.OverlayTexture: the packed "no overlay" coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY = pack(0, 10) (assigned in the static block so javac does not inline it) */
    public static final int f_118083_;

    static {
        f_118083_ = pack(0, 10);
    }

    /** pack(u, v) */
    public static int pack(int u, int v) { return u | v << 16; }
}

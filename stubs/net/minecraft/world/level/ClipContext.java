// Stand-in for net.minecraft.world.level.ClipContext: a ray from one point to another, and which blocks and fluids stop it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    /** getFrom */
    public Vec3 m_45702_() { return from; }
    /** getTo */
    public Vec3 m_45693_() { return to; }
    public ClipContext.Fluid fluid() { return fluid; }

    /** Which block shape stops the ray; in the stand-in every solid block is a full cube for each of them. */
    public static enum Block {
        COLLIDER, OUTLINE, VISUAL;
    }

    /** Whether fluids stop the ray (the stand-in's fluids are all sources, so SOURCE_ONLY and ANY agree). */
    public static enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER;
        public boolean stopsAt(net.minecraft.world.level.block.state.BlockState state) { return this != NONE && state.isLiquid(); }
    }
}

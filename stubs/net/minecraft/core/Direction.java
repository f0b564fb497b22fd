// Stand-in for net.minecraft.core.Direction: the six block faces with their unit steps (used by BlockHitResult).
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX, stepY, stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** getStepX */
    public int m_122429_() { return stepX; }
    /** getStepY */
    public int m_122430_() { return stepY; }
    /** getStepZ */
    public int m_122431_() { return stepZ; }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }
}

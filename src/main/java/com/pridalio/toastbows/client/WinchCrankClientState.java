package com.pridalio.toastbows.client;

/**
 * Client-side pull progress for the Winch Crank.
 */
public final class WinchCrankClientState {

    /**
     * The field is volatile, so a value written on one thread is seen by readers on another.
     */
    private static volatile float pull;

    private WinchCrankClientState() {}

    /** Set the current pull progress, clamped to 0 (idle) .. 1 (full). */
    public static void setPull(float value) {
        // Example: 1.5 becomes 1 and -0.2 becomes 0, but NaN passes through unchanged.
        pull = Math.max(0f, Math.min(1f, value));
    }

    /** Current pull progress. */
    public static float getPull() {
        return pull;
    }

    /** Resets the pull progress to 0. */
    public static void reset() {
        pull = 0f;
    }
}

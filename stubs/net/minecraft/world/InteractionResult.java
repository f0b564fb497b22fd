// Stand-in for net.minecraft.world.InteractionResult: the outcome of using something.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;
}

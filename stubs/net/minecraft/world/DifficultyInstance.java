// Stand-in for net.minecraft.world.DifficultyInstance (compile surface).
package net.minecraft.world;

public class DifficultyInstance {
}

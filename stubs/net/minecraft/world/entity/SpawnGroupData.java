// Stand-in for Minecraft's SpawnGroupData: data shared by a group of mobs spawned together (passed through finalizeSpawn).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}

// Stand-in for net.minecraft.world.level.ServerLevelAccessor: a level on the server side (ServerLevel is one).
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}

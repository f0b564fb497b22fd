// Stand-in for net.minecraft.world.level.ServerLevelAccessor: a level on the server side (ServerLevel is one).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();
}

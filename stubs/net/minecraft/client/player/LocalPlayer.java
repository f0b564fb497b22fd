// Stand-in for net.minecraft.client.player.LocalPlayer: the client's own player (Minecraft.f_91074_), a Player in whatever level the host gives it.
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    /** Host: a client player named {@code name} in {@code level} (usually a ClientLevel; a test may use the server's level). */
    public LocalPlayer(Level level, String name) { super(level, name); }
}

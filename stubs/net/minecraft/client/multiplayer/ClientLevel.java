// Stand-in for net.minecraft.client.multiplayer.ClientLevel: the client's level (a Level with isClientSide set).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() {
        super();
        this.f_46443_ = true;
    }
}

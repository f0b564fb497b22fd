// Stand-in for Forge 47's NetworkDirection: which way a play-phase message travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}

// Stand-in for net.minecraftforge.api.distmarker.Dist (compile surface).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER;
}

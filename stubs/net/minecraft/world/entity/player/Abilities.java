// Stand-in for Minecraft's Abilities: a player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    /** instabuild: creative mode (no ammo or durability used) */
    public boolean f_35937_;
    public boolean mayBuild = true;
}

// Stand-in for net.minecraft.world.level.GameType: survival, creative, adventure, spectator, and the abilities each gives a player.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.Abilities;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    /** Vanilla updatePlayerAbilities: creative flies, builds instantly and takes no damage; spectator flies, untouchable. */
    public void updatePlayerAbilities(Abilities abilities) {
        if (this == CREATIVE) {
            abilities.mayfly = true;
            abilities.f_35937_ = true;
            abilities.invulnerable = true;
        } else if (this == SPECTATOR) {
            abilities.mayfly = true;
            abilities.f_35937_ = false;
            abilities.invulnerable = true;
            abilities.flying = true;
        } else {
            abilities.mayfly = false;
            abilities.f_35937_ = false;
            abilities.invulnerable = false;
            abilities.flying = false;
        }
        abilities.mayBuild = this != ADVENTURE && this != SPECTATOR;
    }
}

// Stand-in for BoMD's VoidBlossomEntity: the Void Blossom boss, a plain stationary monster here (the mod only knows it by its type id).
package com.cerbon.bosses_of_mass_destruction.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class VoidBlossomEntity extends Monster {
    public VoidBlossomEntity(EntityType<? extends VoidBlossomEntity> type, Level level) {
        super(type, level);
    }
}

// Stand-in for Mowzie's EntityUmvuthi: the Umvuthana chief, a plain monster here (the mod only knows it by its type id).
package com.bobmowzie.mowziesmobs.server.entity.umvuthana;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class EntityUmvuthi extends Monster {
    public EntityUmvuthi(EntityType<? extends EntityUmvuthi> type, Level level) {
        super(type, level);
    }
}
